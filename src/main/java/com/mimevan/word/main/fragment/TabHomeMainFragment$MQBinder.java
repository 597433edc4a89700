/*
 * Binds TabHomeMainFragment's single @MQBindElement field, tab_bar_home, by looking its id up
 * through binderSource, and clears it to null in unBind.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeMainFragment$MQBinder<T extends TabHomeMainFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object bindData, T target) {
        // The lookup result must be usable as a ProElement, because of this cast.
        target.tab_bar_home = (ProElement) binderSource.findView($, bindData, R.id.tab_bar_home);
    }

    @Override
    public void unBind(T target) {
        target.tab_bar_home = null;
    }

}
