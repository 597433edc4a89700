/*
 * Starts a new cloud save once the first step succeeds. It runs SaveCloudThreadListener on a
 * worker thread, which encodes filePath and creates the workbook. On failure it reports through
 * callSaveCloudFail.
 */
package com.mimevan.word.manager.ui;

class SaveCloudCallback implements g8.ManagerCallback {
    final SmartExcelManager manager;
    final String filePath;
    final String fileName;
    final g8.ManagerCallback callback;
    final boolean flag;

    SaveCloudCallback(SmartExcelManager manager, String filePath, String fileName, g8.ManagerCallback callback, boolean flag) {
        this.manager = manager;
        this.filePath = filePath;
        this.fileName = fileName;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void onResult(f8.ManagerResult result) {
        if(result.succeeded())
        {
            manager.$.util().thread().run(new SaveCloudThreadListener(this));
        }
        else
        {
            // null is passed here, while the later failure paths pass filePath.
            manager.callSaveCloudFail(null, result.messageOrData(), flag, callback);
        }
    }
}
