/*
 * Does the worker-thread step of a new cloud save. run() reads the file at filePath and returns it
 * Base64-encoded. onFinish() then sends that string with the name, type and save time to
 * createWorkBook, and SaveCloudCreateCallback handles the reply.
 */
package com.mimevan.word.manager.ui;

import com.mimevan.word.model.request.CloudSpreadWorkBookCreateModel;

import java.io.FileInputStream;

import m.query.utils.ThreadUtils;

class SaveCloudThreadListener implements ThreadUtils.MQThreadListener {
    final SaveCloudCallback parent;

    SaveCloudThreadListener(SaveCloudCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFinish(Object result) {
        // A null result means reading or encoding threw inside run().
        if(result != null)
        {
            CloudSpreadWorkBookCreateModel model = new CloudSpreadWorkBookCreateModel(parent.manager.$);
            model.setName(parent.fileName);
            model.setType(parent.manager.getFileType());
            model.setSavetime(parent.manager.getSaveTime());
            model.setFile((String) result);

            parent.manager.cloudSpreadManager.createWorkBook(model, new SaveCloudCreateCallback(this));
        }
        else
        {
            parent.manager.callSaveCloudFail(parent.filePath, "文件转换失败", parent.flag, parent.callback);
        }
    }

    @Override
    public Object run() {
        try {
            FileInputStream is = new FileInputStream(parent.filePath);
            byte[] bytes = parent.manager.$.util().bytes().parse(is);
            return parent.manager.$.util().base64().encodeStr(bytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Returning null instead of throwing lets onFinish report the conversion failure
            // through callSaveCloudFail.
            return null;
        }
    }
}
