/*
 * Connects the single rv_list field of CommissionListActivity to R.id.rv_list under the given
 * root, and resets it to null on unBind.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;

import m.query.main.MQManager;

public class CommissionListActivity$MQBinder<T extends CommissionListActivity> implements m.query.manager.MQBinderManager.MQBinder<T> {

    public void bind(MQManager $, m.query.manager.MQBinderManager.MQBinderSource viewSource, Object root, T activity) {
        activity.rv_list = viewSource.findView($, root, R.id.rv_list);
    }

    public void unBind(T activity) {
        activity.rv_list = null;
    }
}
