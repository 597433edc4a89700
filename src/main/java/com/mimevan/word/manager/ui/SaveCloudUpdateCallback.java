package com.mimevan.word.manager.ui;

import com.mimevan.word.model.common.smarttable.SmartWorkBookInfoModel;

class SaveCloudUpdateCallback implements g8.ManagerCallback {
    final SaveCallback saveCallback;
    final SmartWorkBookInfoModel workBookInfo;

    SaveCloudUpdateCallback(SaveCallback saveCallback, SmartWorkBookInfoModel workBookInfo) {
        this.saveCallback = saveCallback;
        this.workBookInfo = workBookInfo;
    }

    @Override
    public void onResult(f8.ManagerResult result) {

        // There are three outcomes. succeeded() calls loadWorkBookInfo and succeeds, warned() asks
        // the user to confirm with the messageOrData() message, and anything else fails.
        if(result.succeeded())
        {
            saveCallback.manager.cloudSpreadManager.loadWorkBookInfo(workBookInfo.getCloudId(), true,null);

            //callback
            saveCallback.manager.callBackSuccess(saveCallback.callback);
        }
        else if(result.warned())
        {
            // The save waits on this dialog. The callback is answered only from one of the two
            // listeners.
            saveCallback.manager.$.confirm(result.messageOrData(), new SaveConfirmOkListener(this), new SaveConfirmCancelListener(this));
        }
        else
        {
            saveCallback.manager.callBackError(saveCallback.callback, result.messageOrData());
        }
    }
}
