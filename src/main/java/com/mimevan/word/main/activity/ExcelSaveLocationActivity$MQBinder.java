/*
 * Connects ExcelSaveLocationActivity to its layout. bind finds the free-space label, the cloud and
 * phone save rows and the cloud description label by layout id, casts each to ProElement and
 * stores it, and unBind sets all four fields back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSaveLocationActivity$MQBinder<T extends ExcelSaveLocationActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void unBind(T activity) {
        activity.tv_use_able_length = null;
        activity.rl_action_save_cloud = null;
        activity.tv_cloud_desp = null;
        activity.rl_action_save_mobile = null;
    }

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object root, T activity) {
        activity.tv_use_able_length = (ProElement) source.findView($, root, R.id.tv_use_able_length);
        activity.rl_action_save_cloud = (ProElement) source.findView($, root, R.id.rl_action_save_cloud);
        activity.tv_cloud_desp = (ProElement) source.findView($, root, R.id.tv_cloud_desp);
        activity.rl_action_save_mobile = (ProElement) source.findView($, root, R.id.rl_action_save_mobile);
    }
}
