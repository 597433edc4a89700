/*
 * Stores the views found for R.id.pic, R.id.rl_box and R.id.tv_tiaguo in a
 * FirstCommissionActivity's ProElement fields. unBind sets all three back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class FirstCommissionActivity$MQBinder<T extends FirstCommissionActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object view, T t) {
        t.pic = (ProElement) (viewSource.findView($, view, R.id.pic));
        t.rl_box = (ProElement) (viewSource.findView($, view, R.id.rl_box));
        t.tv_tiaguo = (ProElement) (viewSource.findView($, view, R.id.tv_tiaguo));
    }
    @Override
    public void unBind(T t) {
        t.pic = (null);
        t.rl_box = (null);
        t.tv_tiaguo = (null);
    }
}
