/*
 * Binds FeedbackActivity's et_content to the view found for R.id.et_content, and unBind clears it
 * to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class FeedbackActivity$MQBinder<T extends FeedbackActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object view, T t) {
        t.et_content = (ProElement) (viewSource.findView($, view, R.id.et_content));
    }
    @Override
    public void unBind(T t) {
        t.et_content = (null);
    }
}
