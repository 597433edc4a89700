package com.mimevan.word.manager.ui;

import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;

/**
 * Converts the downloaded data into a SpreadWorkBookModel, then writeWorkBookFile writes it to
 * fileName on a worker thread.
 */
class DownloadCallback implements g8.ManagerCallback {
    final SmartExcelManager manager;
    final CloudSpreadWorkBookModel model;
    final String fileName;
    final g8.ManagerCallback callback;

    DownloadCallback(SmartExcelManager manager, CloudSpreadWorkBookModel model, String fileName, g8.ManagerCallback callback) {
        this.manager = manager;
        this.model = model;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onResult(f8.ManagerResult result) {
        if(result.succeeded())
        {
            //model to spreadmodel
            SpreadWorkBookModel wordBookModel =
                    model.toSpreadWorkBookModel(result.data().toString());

            // Only writing runs on the worker thread. The conversion above stays on the callback's
            // thread.
            manager.$.util().thread().run(new DownloadThreadListener(this, wordBookModel));
        }
        else
        {
            manager.callBackError(callback, result.messageOrData());
        }
    }
}
