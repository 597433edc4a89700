/*
 * Fills the two @MQBindElement fields of TabHomeJiqiaoListFragment by looking each view up by id
 * through binderSource, and sets them back to null in unBind. The ids here must match the ids in
 * the fragment's annotations.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeJiqiaoListFragment$MQBinder<T extends TabHomeJiqiaoListFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object bindData, T target) {
        // The lookup result is cast to ProElement, so each bound view must be reachable as a
        // ProElement.
        target.tl_jiqiao_main = (ProElement) binderSource.findView($, bindData, R.id.tl_jiqiao_main);
        target.vp_jiqiao_main = (ProElement) binderSource.findView($, bindData, R.id.vp_jiqiao_main);
    }

    @Override
    public void unBind(T target) {
        target.tl_jiqiao_main = null;
        target.vp_jiqiao_main = null;
    }
}
