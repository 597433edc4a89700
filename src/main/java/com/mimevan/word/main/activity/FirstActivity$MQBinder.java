/*
 * Looks up R.id.main, R.id.pic, R.id.rl_box and R.id.tv_tiaguo through the view source and stores
 * them in the matching ProElement fields of a FirstActivity. unBind sets all four back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class FirstActivity$MQBinder<T extends FirstActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object view, T t) {
        t.main = (ProElement) (viewSource.findView($, view, R.id.main));
        t.pic = (ProElement) (viewSource.findView($, view, R.id.pic));
        t.rl_box = (ProElement) (viewSource.findView($, view, R.id.rl_box));
        t.tv_tiaguo = (ProElement) (viewSource.findView($, view, R.id.tv_tiaguo));
    }
    @Override
    public void unBind(T t) {
        t.main = (null);
        t.pic = (null);
        t.rl_box = (null);
        t.tv_tiaguo = (null);
    }
}
