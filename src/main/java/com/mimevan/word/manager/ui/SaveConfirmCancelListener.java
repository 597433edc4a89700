package com.mimevan.word.manager.ui;

import m.query.module.alert.MQAlert;

class SaveConfirmCancelListener implements MQAlert.MQOnClickListener {
    final SaveCloudUpdateCallback updateCallback;

    SaveConfirmCancelListener(SaveCloudUpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public void onClick() {
        // isNeedSave is set so the edits stay marked as unsaved. loadWorkBookInfo is still called,
        // as on success, before the error is reported.
        updateCallback.saveCallback.manager.isNeedSave = true;

        updateCallback.saveCallback.manager.cloudSpreadManager.loadWorkBookInfo(updateCallback.workBookInfo.getCloudId(),true,null);

        updateCallback.saveCallback.manager.callBackError(updateCallback.saveCallback.callback, "保存被取消");
    }
}
