package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.model.realm.SpreadWorkBookHistoryModel;

import java.io.File;

import m.query.main.MQManager;

/**
 * Rows of the older workbook history, whose records are cleared, optionally with the files.
 */
public class ExcelHistoryAdapter extends HistoryAdapter<SpreadWorkBookHistoryModel> {

    public ExcelHistoryAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(ExcelCloudAdapter.ExcelCloudViewHolder holder, int position, SpreadWorkBookHistoryModel data) {
        bindRow(holder, data, R.mipmap.icon_file_type_excel, data.getName(), data.getSize(), data.getLastTime());
    }

    /** The rows are files on the phone, so their deletion may be offered. */
    public boolean allowDeleteFile() {
        return true;
    }

    public void clearRemoveCheckedList(boolean deleteFile) {
        for (SpreadWorkBookHistoryModel model : checkedList) {
            String path = model.getPath();
            SpreadWorkBookHistoryModel.remove(path);
            if (deleteFile && path != null) {
                new File(path).delete();
            }
            getDataSource().remove(model);
        }
        clearFinished();
    }
}
