package com.mimevan.word.manager.ui;

import com.mimevan.word.model.response.CloudSpreadWorkBookModel;

/**
 * Handles the jsonData download when fileUrl was blank. Unlike the fileUrl path, a failure here
 * has no fallback.
 */
class CloudJsonDownloadCallback implements g8.a_2 {
    final SmartExcelManagerCloudLoadCallback loadCallback;
    final CloudSpreadWorkBookModel model;

    CloudJsonDownloadCallback(SmartExcelManagerCloudLoadCallback loadCallback, CloudSpreadWorkBookModel model) {
        this.loadCallback = loadCallback;
        this.model = model;
    }

    @Override
    public void onResult(f8.a_2 res) {
        if(res.q())
        {
            String localFile = res.n(String.class);
            loadCallback.manager.loadCloudForCache(model, localFile, true, loadCallback.callback);
        }
        else
        {
            loadCallback.manager.callBackError(loadCallback.callback, res.l());
        }
    }
}
