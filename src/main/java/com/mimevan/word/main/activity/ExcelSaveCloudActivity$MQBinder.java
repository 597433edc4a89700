/*
 * Connects ExcelSaveCloudActivity to its layout. bind finds the file-name field, the save button
 * and the extension label by layout id, casts each to ProElement and stores it in the matching
 * field, and unBind sets those three fields back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSaveCloudActivity$MQBinder<T extends ExcelSaveCloudActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void unBind(T activity) {
        activity.et_file_name = null;
        activity.btn_save = null;
        activity.tv_ext = null;
    }

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object root, T activity) {
        activity.et_file_name = (ProElement) source.findView($, root, R.id.et_file_name);
        activity.btn_save = (ProElement) source.findView($, root, R.id.btn_save);
        activity.tv_ext = (ProElement) source.findView($, root, R.id.tv_ext);
    }
}
