/*
 * Binds the single tab_bar_main view of CommissionCustomerActivity by its R.id. unBind sets it
 * back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommissionCustomerActivity$MQBinder<T extends CommissionCustomerActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object root, T activity) {
        activity.tab_bar_main = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.tab_bar_main);
    }

    @Override
    public void unBind(T actvity) {
        actvity.tab_bar_main = null;
    }
}
