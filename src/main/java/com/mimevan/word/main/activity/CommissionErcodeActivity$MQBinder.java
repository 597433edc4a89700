/*
 * Binds the single pic view of CommissionErcodeActivity by its R.id. unBind sets it back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommissionErcodeActivity$MQBinder<T extends CommissionErcodeActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object root, T activity) {
        activity.pic = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.pic);
    }

    @Override
    public void unBind(T actvity) {
        actvity.pic = null;
    }
}
