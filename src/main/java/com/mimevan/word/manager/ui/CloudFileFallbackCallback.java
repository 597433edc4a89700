package com.mimevan.word.manager.ui;

/**
 * Second attempt after a failed fileUrl download. Its failure is final and passes the message to
 * the original callback.
 */
class CloudFileFallbackCallback implements g8.ManagerCallback {
    final CloudFileDownloadCallback downloadCallback;

    CloudFileFallbackCallback(CloudFileDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onResult(f8.ManagerResult res) {
        if(res.succeeded())
        {
            String localFile = res.dataAs(String.class);
            downloadCallback.loadCallback.manager.loadCloudForCache(downloadCallback.model, localFile, true, downloadCallback.loadCallback.callback);
        }
        else
        {
            downloadCallback.loadCallback.manager.callBackError(downloadCallback.loadCallback.callback, res.messageOrData());
        }
    }
}
