/*
 * Connects ServiceCustomerActivity to its layout. bind looks up the QQ and WeChat rows and their
 * labels by id and casts each to ProElement, and unBind sets the same four fields back to null.
 * The lines mirror the four @MQBindElement fields on the activity.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ServiceCustomerActivity$MQBinder<T extends ServiceCustomerActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource holderSource, Object parent, T target) {
        target.rl_action_connect_qqkefu = ((ProElement)holderSource.findView($, parent, R.id.rl_action_connect_qqkefu));
        target.tv_qq = ((ProElement)holderSource.findView($, parent, R.id.tv_qq));
        target.rl_action_weixin = ((ProElement)holderSource.findView($, parent, R.id.rl_action_weixin));
        target.tv_weixin = ((ProElement)holderSource.findView($, parent, R.id.tv_weixin));
    }

    @Override
    public void unBind(T target) {
        target.rl_action_connect_qqkefu = null;
        target.tv_qq = null;
        target.rl_action_weixin = null;
        target.tv_weixin = null;
    }
}
