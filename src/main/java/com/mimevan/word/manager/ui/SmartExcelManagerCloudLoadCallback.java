package com.mimevan.word.manager.ui;

import com.mimevan.word.model.response.CloudSpreadWorkBookModel;

/**
 * Loads a cloud workbook from the first source that applies: the cached local copy, then fileUrl,
 * then jsonData.
 */
class SmartExcelManagerCloudLoadCallback implements g8.ManagerCallback
{
    final g8.ManagerCallback callback;
    final SmartExcelManager manager;

    SmartExcelManagerCloudLoadCallback(SmartExcelManager manager, g8.ManagerCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(f8.ManagerResult result) {

        // isFirstDelivery() is false only for a network reply after a cached one (BaseManager.api).
        // The cached reply is the one loaded, so this later one, success or failure, is dropped.
        if(!result.isFirstDelivery()) {
            return;
        }

        if(result.succeeded())
        {
            CloudSpreadWorkBookModel model = result.dataAs(CloudSpreadWorkBookModel.class);

            String fileUrl = model.getFileurl();
            String jsonData = model.getJsonData();

            // A non-null path means a local copy exists. It is loaded with false, while every
            // downloaded file is loaded with true.
            String cachePath = manager.excelHistoryManager.findCurrentCachePath(model);

            //cache
            if(cachePath != null)
            {
                //load cache
                manager.loadCloudForCache(model, cachePath, false, callback);
            }
            else
            {
                // A blank fileUrl falls through to jsonData. If both are blank, the load fails.
                if(manager.$.util().str().isNotBlank(fileUrl))
                {
                    manager.downloadFile(fileUrl, new CloudFileDownloadCallback(this, model));
                }
                else if(manager.$.util().str().isNotBlank(jsonData))
                {
                    manager.downloadFileByCloudJsonData(model, new CloudJsonDownloadCallback(this, model));
                }
                else
                {
                    manager.callBackError(callback, "云表格加载失败");
                }
            }
        }
        else
        {
            manager.callBackError(callback, "云表格加载失败");
        }
    }
}
