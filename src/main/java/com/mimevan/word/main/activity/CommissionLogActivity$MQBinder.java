/*
 * Binds rl_list and rv_list of a CommissionLogActivity from the layout root, and sets both fields
 * to null on unBind.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;

import m.query.main.MQManager;

public class CommissionLogActivity$MQBinder<T extends CommissionLogActivity> implements m.query.manager.MQBinderManager.MQBinder<T> {

    public void bind(MQManager $, m.query.manager.MQBinderManager.MQBinderSource viewSource, Object root, T activity) {
        activity.rl_list = viewSource.findView($, root, R.id.rl_list);
        activity.rv_list = viewSource.findView($, root, R.id.rv_list);
    }

    public void unBind(T activity) {
        activity.rl_list = null;
        activity.rv_list = null;
    }
}
