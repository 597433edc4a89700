/*
 * Binds LessonOutlineFragment's one @MQBindElement field, the session list found by its layout id,
 * and sets it back to null on unbind.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonOutlineFragment$MQBinder<T extends LessonOutlineFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object params, T target) {
        target.rvSession = (ProElement) source.findView($, params, R.id.rv_lesson_session);
    }

    @Override
    public void unBind(T target) {
        // Once this is null, dataInViews and getScrollableView treat the list as unbound.
        target.rvSession = null;
    }
}
