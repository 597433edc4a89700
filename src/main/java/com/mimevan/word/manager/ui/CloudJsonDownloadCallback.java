/*
 * Receives the result of the jsonData download, which is used only when there is no cached copy
 * and fileUrl is blank. It loads the produced local file or reports the failure.
 */
package com.mimevan.word.manager.ui;

import com.mimevan.word.model.response.CloudSpreadWorkBookModel;

class CloudJsonDownloadCallback implements g8.ManagerCallback {
    final SmartExcelManagerCloudLoadCallback loadCallback;
    final CloudSpreadWorkBookModel model;

    CloudJsonDownloadCallback(SmartExcelManagerCloudLoadCallback loadCallback, CloudSpreadWorkBookModel model) {
        this.loadCallback = loadCallback;
        this.model = model;
    }

    @Override
    public void onResult(f8.ManagerResult res) {
        if(res.succeeded())
        {
            String localFile = res.dataAs(String.class);
            loadCallback.manager.loadCloudForCache(model, localFile, true, loadCallback.callback);
        }
        else
        {
            // jsonData is the last source tried, so a failure here goes straight to the original
            // callback.
            loadCallback.manager.callBackError(loadCallback.callback, res.messageOrData());
        }
    }
}
