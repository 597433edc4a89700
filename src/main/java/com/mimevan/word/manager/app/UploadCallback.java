package com.mimevan.word.manager.app;

class UploadCallback implements g8.a_2 {
    final UploadTask task;

    UploadCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(f8.a_2 httpResult) {
        task.uploader.callBack(task.callback, httpResult);
    }
}
