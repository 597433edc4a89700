/*
 * Binds the ll_link and tv_link views of a CommissionLinkActivity by id from the layout root;
 * unBind sets both fields back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;

import m.query.main.MQManager;

public class CommissionLinkActivity$MQBinder<T extends CommissionLinkActivity> implements m.query.manager.MQBinderManager.MQBinder<T> {

    public void bind(MQManager $, m.query.manager.MQBinderManager.MQBinderSource viewSource, Object root, T activity) {
        activity.ll_link = viewSource.findView($, root, R.id.ll_link);
        activity.tv_link = viewSource.findView($, root, R.id.tv_link);
    }

    public void unBind(T activity) {
        activity.ll_link = null;
        activity.tv_link = null;
    }
}
