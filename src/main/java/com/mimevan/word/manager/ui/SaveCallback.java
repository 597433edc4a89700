package com.mimevan.word.manager.ui;

import com.mimevan.word.model.common.smarttable.SmartWorkBookInfoModel;

/**
 * The incoming result is not inspected. Every outcome goes on to updateWorkBookFile.
 */
class SaveCallback implements g8.ManagerCallback {
    final SmartExcelManager manager;
    final String fileName;
    final g8.ManagerCallback callback;

    SaveCallback(SmartExcelManager manager, String fileName, g8.ManagerCallback callback) {
        this.manager = manager;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onResult(f8.ManagerResult result) {
        SmartWorkBookInfoModel workBookInfo = manager.getSmartWorkBookInfo();
        // lastTime is read before updateSaveTime, so updateWorkBookFile gets the previous save time
        // alongside the new saveTime.
        long lastTime = workBookInfo.getSmartWorkBookHistoryModel().getLastSaveTime();

        manager.updateSaveTime();
        manager.updateFileSize();

        manager.cloudSpreadManager.updateWorkBookFile(workBookInfo.getCloudId(), fileName, manager.fileType, manager.saveTime, lastTime, new SaveCloudUpdateCallback(this, workBookInfo));
    }
}
