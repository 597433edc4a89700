package com.mimevan.word.manager.app;

import max.main.manager.HttpManager;
import response.UploadResultModel;

class UploadCallback implements HttpManager.Callback {
    final UploadTask task;

    UploadCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(HttpManager.Response httpResult) {
        task.uploader.callBackError(task.callback);
    }

    @Override
    public void onSuccess(HttpManager.Response httpResult) {
        task.uploader.callBackSuccessResult(task.callback, UploadResultModel.class, httpResult);
    }
}
