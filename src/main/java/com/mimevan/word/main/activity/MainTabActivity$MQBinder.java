/*
 * Binder for MainTabActivity. bind looks up the view with id tab_bar_main under parent and stores
 * it in tab_bar_main, and unBind sets the field back to null. onInit reads this field, so binding
 * has to happen before it runs.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MainTabActivity$MQBinder<T extends com.mimevan.word.main.activity.MainTabActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object parent, T target) {
            target.tab_bar_main = (ProElement) ($source.findView($, parent, R.id.tab_bar_main));
    }

    @Override
    public void unBind(T target) {
            target.tab_bar_main = null;
    }
}
