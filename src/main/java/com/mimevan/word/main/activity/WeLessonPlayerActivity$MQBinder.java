/*
 * Fills the view fields of a WeLessonPlayerActivity. bind looks up each of the five layout ids
 * through the source and provider, casts the result to ProElement and assigns it to the matching
 * @MQBindElement field. unBind sets those fields back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WeLessonPlayerActivity$MQBinder<T extends WeLessonPlayerActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object provider, T target) {
        target.ll_mulu = (ProElement) source.findView($, provider, R.id.ll_mulu);
        target.rl_main = (ProElement) source.findView($, provider, R.id.rl_main);
        target.tab_bar_main = (ProElement) source.findView($, provider, R.id.tab_bar_main);
        target.iv_back = (ProElement) source.findView($, provider, R.id.iv_back);
        target.tv_title = (ProElement) source.findView($, provider, R.id.tv_title);
    }

    @Override
    public void unBind(T target) {
        // Clearing every field leaves the activity holding no bound element after unbinding.
        target.ll_mulu = null;
        target.rl_main = null;
        target.tab_bar_main = null;
        target.iv_back = null;
        target.tv_title = null;
    }
}
