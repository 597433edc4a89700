/*
 * Receives the result of the fileUrl download that SmartExcelManagerCloudLoadCallback starts when
 * no cached copy exists. It loads the downloaded file, or falls back to the jsonData route.
 */
package com.mimevan.word.manager.ui;

import com.mimevan.word.model.response.CloudSpreadWorkBookModel;

class CloudFileDownloadCallback implements g8.ManagerCallback {
    final SmartExcelManagerCloudLoadCallback loadCallback;
    final CloudSpreadWorkBookModel model;

    CloudFileDownloadCallback(SmartExcelManagerCloudLoadCallback loadCallback, CloudSpreadWorkBookModel model) {
        this.loadCallback = loadCallback;
        this.model = model;
    }

    @Override
    public void onResult(f8.ManagerResult fileResult) {
        if(fileResult.succeeded())
        {
            String localFile = fileResult.dataAs(String.class);
            // The String data is the local file, loaded with true as a fresh download.
            loadCallback.manager.loadCloudForCache(model, localFile, true, loadCallback.callback);
        }
        else
        {
            // A failed fileUrl download is not reported yet. CloudFileFallbackCallback gets this
            // instance so it can reach the same model and the original callback.
            loadCallback.manager.downloadFileByCloudJsonData(model, new CloudFileFallbackCallback(this));
        }
    }
}
