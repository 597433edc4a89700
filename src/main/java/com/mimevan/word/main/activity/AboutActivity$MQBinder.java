/*
 * Fills and clears AboutActivity's seven view fields. bind looks up each view by its resource id
 * through the given source and MQManager, casts it to ProElement and stores it in the field with
 * the same name. unBind sets the same seven fields back to null, so the activity no longer holds
 * the views.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class AboutActivity$MQBinder<T extends AboutActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.tv_version = (ProElement)source.findView($, object, R.id.tv_version);
        target.tv_qq = (ProElement)source.findView($, object, R.id.tv_qq);
        target.tv_email = (ProElement)source.findView($, object, R.id.tv_email);
        target.rl_action_connect_qqkefu = (ProElement)source.findView($, object, R.id.rl_action_connect_qqkefu);
        target.rl_action_email = (ProElement)source.findView($, object, R.id.rl_action_email);
        target.rl_action_yinsi = (ProElement)source.findView($, object, R.id.rl_action_yinsi);
        target.rl_action_zhuce = (ProElement)source.findView($, object, R.id.rl_action_zhuce);
    }

    /**
     * Each field cleared here should match one that bind sets, so that nothing stays referenced.
     */
    @Override
    public void unBind(T target) {
        target.tv_version = null;
        target.tv_qq = null;
        target.tv_email = null;
        target.rl_action_connect_qqkefu = null;
        target.rl_action_email = null;
        target.rl_action_yinsi = null;
        target.rl_action_zhuce = null;
    }
}
