/*
 * Binder for OfficeCreateActivity. bind stores the view with id wlMain in the wlMain field, and
 * unBind sets it to null. onInit reads wlMain first, to get the web layout.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class OfficeCreateActivity$MQBinder<T extends com.mimevan.word.main.activity.OfficeCreateActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object parent, T target) {
            target.wlMain = (ProElement) ($source.findView($, parent, R.id.wlMain));
    }

    @Override
    public void unBind(T target) {
            target.wlMain = null;
    }
}
