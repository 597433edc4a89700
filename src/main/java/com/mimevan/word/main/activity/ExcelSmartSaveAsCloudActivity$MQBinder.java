/*
 * Fills ExcelSmartSaveAsCloudActivity's name field, save button and extension label by resource ID
 * in bind. unBind nulls all three, so the activity no longer holds its views after it.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartSaveAsCloudActivity$MQBinder<T extends ExcelSmartSaveAsCloudActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T activity) {
        activity.et_file_name = (ProElement) finder.findView($, object, R.id.et_file_name);
        activity.btn_save = (ProElement) finder.findView($, object, R.id.btn_save);
        activity.tv_ext = (ProElement) finder.findView($, object, R.id.tv_ext);
    }

    @Override
    public void unBind(T activity) {
        activity.et_file_name = null;
        activity.btn_save = null;
        activity.tv_ext = null;
    }
}
