/*
 * Binds the name field and clear icon of a SettingNicknameActivity by looking up their ids via
 * source.findView and casting to ProElement; unBind sets both fields back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingNicknameActivity$MQBinder<T extends SettingNicknameActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T activity) {
        activity.et_name = (ProElement) source.findView($, view, R.id.et_name);
        activity.iv_clear = (ProElement) source.findView($, view, R.id.iv_clear);
    }

    @Override
    public void unBind(T t) {
        t.et_name = null;
        t.iv_clear = null;
    }
}
