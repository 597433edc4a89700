/*
 * Copies the two elements marked with @MQBindElement in LessonListFragment, the refresh layout and
 * the list, from the view by id, and clears them on unbind.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonListFragment$MQBinder<T extends LessonListFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object params, T target) {
        target.rl_list = (ProElement) source.findView($, params, R.id.rl_list);
        target.rvList = (ProElement) source.findView($, params, R.id.rv_list);
    }

    @Override
    public void unBind(T target) {
        // Nulling both drops the fragment's references to the view tree after unbinding.
        target.rl_list = null;
        target.rvList = null;
    }
}
