/*
 * Binder for MyOrderActivity. bind looks up rv_main, rl_main and ll_no_data under parent and
 * stores them in the matching fields, and unBind nulls all three. ll_no_data and rl_main are the
 * pair that load switches between for the empty state.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyOrderActivity$MQBinder<T extends com.mimevan.word.main.activity.MyOrderActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object parent, T target) {
            target.rv_main = (ProElement) ($source.findView($, parent, R.id.rv_main));
            target.rl_main = (ProElement) ($source.findView($, parent, R.id.rl_main));
            target.ll_no_data = (ProElement) ($source.findView($, parent, R.id.ll_no_data));
    }

    @Override
    public void unBind(T target) {
            target.rv_main = null;
            target.rl_main = null;
            target.ll_no_data = null;
    }
}
