package com.mimevan.word.manager.ui;

/**
 * First step of saving a new workbook to the cloud. flag is only carried along to every
 * callSaveCloudFail call.
 */
class SaveCloudCallback implements g8.a_2 {
    final SmartExcelManager manager;
    final String filePath;
    final String fileName;
    final g8.a_2 callback;
    final boolean flag;

    SaveCloudCallback(SmartExcelManager manager, String filePath, String fileName, g8.a_2 callback, boolean flag) {
        this.manager = manager;
        this.filePath = filePath;
        this.fileName = fileName;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void onResult(f8.a_2 result) {
        if(result.q())
        {
            // Reading and encoding the file run through thread().run, not inside this callback.
            manager.$.util().thread().run(new SaveCloudThreadListener(this));
        }
        else
        {
            manager.callSaveCloudFail(null, result.l(), flag, callback);
        }
    }
}
