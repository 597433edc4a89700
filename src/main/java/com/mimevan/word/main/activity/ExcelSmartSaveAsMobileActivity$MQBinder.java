/*
 * Fills the seven ProElement view fields of ExcelSmartSaveAsMobileActivity by resource ID in bind:
 * the path and type labels, the three action rows, the name field and the save button. unBind
 * clears every one of them. onInit calls methods on most of these fields, so they need to be bound
 * before it runs.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartSaveAsMobileActivity$MQBinder<T extends ExcelSmartSaveAsMobileActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T activity) {
        activity.tv_save_path = (ProElement) finder.findView($, object, R.id.tv_save_path);
        activity.rl_action_file_type = (ProElement) finder.findView($, object, R.id.rl_action_file_type);
        activity.rl_action_save_path = (ProElement) finder.findView($, object, R.id.rl_action_save_path);
        activity.rl_action_file_name = (ProElement) finder.findView($, object, R.id.rl_action_file_name);
        activity.tv_save_file_type = (ProElement) finder.findView($, object, R.id.tv_save_file_type);
        activity.et_file_name = (ProElement) finder.findView($, object, R.id.et_file_name);
        activity.btn_save = (ProElement) finder.findView($, object, R.id.btn_save);
    }

    @Override
    public void unBind(T activity) {
        // After this the activity holds no view references, so a late callback touching these
        // fields would meet null.
        activity.tv_save_path = null;
        activity.rl_action_file_type = null;
        activity.rl_action_save_path = null;
        activity.rl_action_file_name = null;
        activity.tv_save_file_type = null;
        activity.et_file_name = null;
        activity.btn_save = null;
    }
}
