/*
 * Fills the six view fields of a SettingAccountActivity from a layout view and clears them again.
 * bind looks each resource id up through source.findView and casts the result to ProElement.
 * unBind sets the same six fields back to null, so the activity can use them only between a bind
 * and the next unBind.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingAccountActivity$MQBinder<T extends SettingAccountActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T activity) {
        activity.ll_password = (ProElement) source.findView($, view, R.id.ll_password);
        activity.et_password = (ProElement) source.findView($, view, R.id.et_password);
        activity.et_re_password = (ProElement) source.findView($, view, R.id.et_re_password);
        activity.et_account = (ProElement) source.findView($, view, R.id.et_account);
        activity.iv_clear = (ProElement) source.findView($, view, R.id.iv_clear);
        activity.tv_tip = (ProElement) source.findView($, view, R.id.tv_tip);
    }

    /**
     * Every field assigned in bind is reset here, so any read after this call sees null.
     */
    @Override
    public void unBind(T t) {
        t.ll_password = null;
        t.et_password = null;
        t.et_re_password = null;
        t.et_account = null;
        t.iv_clear = null;
        t.tv_tip = null;
    }
}
