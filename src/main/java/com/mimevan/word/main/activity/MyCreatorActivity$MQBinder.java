/*
 * Binder for MyCreatorActivity. bind looks up the rv_main and rl_main views under parent and
 * stores them in the matching fields, and unBind sets both back to null. onInit uses both fields.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyCreatorActivity$MQBinder<T extends com.mimevan.word.main.activity.MyCreatorActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object parent, T target) {
            target.rv_main = (ProElement) ($source.findView($, parent, R.id.rv_main));
            target.rl_main = (ProElement) ($source.findView($, parent, R.id.rl_main));
    }

    @Override
    public void unBind(T target) {
            target.rv_main = null;
            target.rl_main = null;
    }
}
