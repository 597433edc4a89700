package com.mimevan.word.manager.ui;

import m.query.module.alert.MQAlert;

class SaveConfirmOkListener implements MQAlert.MQOnClickListener {
    final SaveCloudUpdateCallback updateCallback;

    SaveConfirmOkListener(SaveCloudUpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public void onClick() {
        // Repeats updateWorkBookFile with 0L in place of the earlier save time. That is the only
        // argument that differs from the first attempt.
        updateCallback.saveCallback.manager.cloudSpreadManager.updateWorkBookFile(updateCallback.workBookInfo.getCloudId(),
                updateCallback.saveCallback.fileName,
                updateCallback.saveCallback.manager.fileType,
                updateCallback.saveCallback.manager.saveTime,
                0L, new SaveConfirmRetryCallback(this));
    }
}
