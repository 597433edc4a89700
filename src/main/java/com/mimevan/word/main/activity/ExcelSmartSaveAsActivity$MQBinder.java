/*
 * Fills the four ProElement view fields of an ExcelSmartSaveAsActivity by resource ID in bind, and
 * nulls them again in unBind. The activity's annotated fields can only be used between these two
 * calls.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartSaveAsActivity$MQBinder<T extends ExcelSmartSaveAsActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T activity) {
        activity.tv_use_able_length = (ProElement) finder.findView($, object, R.id.tv_use_able_length);
        activity.rl_action_save_cloud = (ProElement) finder.findView($, object, R.id.rl_action_save_cloud);
        activity.tv_cloud_desp = (ProElement) finder.findView($, object, R.id.tv_cloud_desp);
        activity.rl_action_save_mobile = (ProElement) finder.findView($, object, R.id.rl_action_save_mobile);
    }

    @Override
    public void unBind(T activity) {
        // Nulling the fields drops the activity's hold on its views, so any later callback that
        // touches one of them meets null.
        activity.tv_use_able_length = null;
        activity.rl_action_save_cloud = null;
        activity.tv_cloud_desp = null;
        activity.rl_action_save_mobile = null;
    }
}
