/*
 * Fills TabHomeMainV1Fragment's three @MQBindElement fields (the tab bar, the create button and
 * the main box) by id lookup through binderSource, and nulls all three in unBind. These ids must
 * stay in step with the annotations in the fragment.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeMainV1Fragment$MQBinder<T extends TabHomeMainV1Fragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object bindData, T target) {
        // Each lookup is cast to ProElement, so the views with these ids must be reachable as
        // ProElement.
        target.tab_bar_home = (ProElement) binderSource.findView($, bindData, R.id.tab_bar_home);
        target.ll_create_excel = (ProElement) binderSource.findView($, bindData, R.id.ll_create_excel);
        target.ll_main_box = (ProElement) binderSource.findView($, bindData, R.id.ll_main_box);
    }

    @Override
    public void unBind(T target) {
        target.tab_bar_home = null;
        target.ll_create_excel = null;
        target.ll_main_box = null;
    }
}
