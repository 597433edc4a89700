package com.mimevan.word.manager.ui;

import com.mimevan.word.model.response.CloudSpreadWorkBookCreateResultModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;

/**
 * Finishes a new cloud save. It builds the local cloud model from the id and name the server gave,
 * then reports success.
 */
class SaveCloudCreateCallback implements g8.ManagerCallback {
    final SaveCloudThreadListener listener;

    SaveCloudCreateCallback(SaveCloudThreadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(f8.ManagerResult result) {
        if(result.succeeded())
        {
            CloudSpreadWorkBookCreateResultModel resultModel =
                    result.dataAs(CloudSpreadWorkBookCreateResultModel.class);

            CloudSpreadWorkBookModel model =
                    new CloudSpreadWorkBookModel(listener.parent.manager.$);
            model.setId(resultModel.getId());
            model.setName(resultModel.getName());
            model.setType(listener.parent.manager.getFileType());
            model.setLastLongTime(listener.parent.manager.getSaveTime());

            // openTime is set to now before setCloudInfo binds filePath to the new cloud model.
            listener.parent.manager.openTime = listener.parent.manager.$.util().date().time();

            listener.parent.manager.setCloudInfo(model, listener.parent.filePath, true);

            // loadWorkBookInfo runs with the new id after setCloudInfo and before callBackSuccess,
            // which passes no value to the callback.
            listener.parent.manager.cloudSpreadManager.loadWorkBookInfo(resultModel.getId(), true, null);

            listener.parent.manager.callBackSuccess(listener.parent.callback);
        }
        else
        {
            listener.parent.manager.callSaveCloudFail(listener.parent.filePath, result.messageOrData(), listener.parent.flag, listener.parent.callback);
        }
    }
}
