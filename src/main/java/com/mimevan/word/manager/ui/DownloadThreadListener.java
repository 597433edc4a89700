/*
 * Does the worker-thread part of DownloadCallback. run() writes the converted model to the
 * parent's fileName through writeWorkBookFile, and onFinish() reports that result to the parent's
 * callback.
 */
package com.mimevan.word.manager.ui;

import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;

import m.query.utils.ThreadUtils;

class DownloadThreadListener implements ThreadUtils.MQThreadListener {
    final DownloadCallback parent;
    final SpreadWorkBookModel spreadModel;

    DownloadThreadListener(DownloadCallback parent, SpreadWorkBookModel spreadModel) {
        this.parent = parent;
        this.spreadModel = spreadModel;
    }

    @Override
    public void onFinish(Object result) {
        // run() gives the write's result, cast to Boolean. On true, the caller receives fileName
        // rather than the model.
        if((Boolean)result)
        {
            parent.manager.callBackSuccessResult(parent.callback, parent.fileName);
        }
        else
        {
            // A false result from writeWorkBookFile always becomes this fixed message, and no
            // detail from the write reaches the caller.
            parent.manager.callBackError(parent.callback, "下载失败");
        }
    }

    @Override
    public Object run() {
        return parent.manager.spreadSheetManager.writeWorkBookFile(spreadModel, parent.fileName,false);
    }
}
