/*
 * Populates the twelve ProElement view fields of a SettingActivity from the given view and nulls
 * them again. bind resolves each resource id through source.findView and casts the result. unBind
 * clears the same twelve fields, so they hold usable references only between a bind and the
 * following unBind.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingActivity$MQBinder<T extends SettingActivity> implements MQBinderManager.MQBinder<T> {

    /**
     * The casts assume findView yields a ProElement for each of these ids, which are the ones
     * named in the activity's MQBindElement annotations.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T activity) {
        activity.rl_action_setting_user = (ProElement) source.findView($, view, R.id.rl_action_setting_user);
        activity.rl_action_cache = (ProElement) source.findView($, view, R.id.rl_action_cache);
        activity.tv_cache = (ProElement) source.findView($, view, R.id.tv_cache);
        activity.iv_avatar = (ProElement) source.findView($, view, R.id.iv_avatar);
        activity.tv_app_version = (ProElement) source.findView($, view, R.id.tv_app_version);
        activity.ll_user = (ProElement) source.findView($, view, R.id.ll_user);
        activity.ll_user_setting = (ProElement) source.findView($, view, R.id.ll_user_setting);
        activity.rl_action_change_user = (ProElement) source.findView($, view, R.id.rl_action_change_user);
        activity.rl_action_logout = (ProElement) source.findView($, view, R.id.rl_action_logout);
        activity.rl_action_switch_cache = (ProElement) source.findView($, view, R.id.rl_action_switch_cache);
        activity.tv_switch_cache = (ProElement) source.findView($, view, R.id.tv_switch_cache);
        activity.rl_action_check_version = (ProElement) source.findView($, view, R.id.rl_action_check_version);
    }

    /**
     * Every field assigned in bind is set to null here, so code that reads them afterwards gets
     * null.
     */
    @Override
    public void unBind(T t) {
        t.rl_action_setting_user = null;
        t.rl_action_cache = null;
        t.tv_cache = null;
        t.iv_avatar = null;
        t.tv_app_version = null;
        t.ll_user = null;
        t.ll_user_setting = null;
        t.rl_action_change_user = null;
        t.rl_action_logout = null;
        t.rl_action_switch_cache = null;
        t.tv_switch_cache = null;
        t.rl_action_check_version = null;
    }
}
