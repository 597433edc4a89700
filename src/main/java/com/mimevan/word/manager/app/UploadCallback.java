/*
 * Relays the upload API result to the task's original callback through the uploader's callBack.
 */
package com.mimevan.word.manager.app;

class UploadCallback implements g8.ManagerCallback {
    final UploadTask task;

    UploadCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(f8.ManagerResult result) {
        task.uploader.callBack(task.callback, result);
    }
}
