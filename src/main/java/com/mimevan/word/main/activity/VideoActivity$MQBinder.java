/*
 * Binds each of the nine ProElement fields of a VideoActivity to the view with the matching R.id,
 * looked up through the MQBinderSource, and unBind clears the same nine fields to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VideoActivity$MQBinder<T extends VideoActivity> implements MQBinderManager.MQBinder<T> {

    public VideoActivity$MQBinder() {
    }

    /**
     * Each findView result is cast to ProElement, so a view of any other type under one of these
     * ids makes the cast throw ClassCastException; a null result is stored as null.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object object, T target) {
        target.tab_bar_main = (ProElement)viewSource.findView($, object, R.id.tab_bar_main);
        target.rl_main = (ProElement)viewSource.findView($, object, R.id.rl_main);
        target.iv_back = (ProElement)viewSource.findView($, object, R.id.iv_back);
        target.ll_share = (ProElement)viewSource.findView($, object, R.id.ll_share);
        target.ll_collect = (ProElement)viewSource.findView($, object, R.id.ll_collect);
        target.iv_collect = (ProElement)viewSource.findView($, object, R.id.iv_collect);
        target.tv_hits = (ProElement)viewSource.findView($, object, R.id.tv_hits);
        target.tv_collect = (ProElement)viewSource.findView($, object, R.id.tv_collect);
        target.tv_title = (ProElement)viewSource.findView($, object, R.id.tv_title);
    }

    public void unBind(T target) {
        target.tab_bar_main = null;
        target.rl_main = null;
        target.iv_back = null;
        target.ll_share = null;
        target.ll_collect = null;
        target.iv_collect = null;
        target.tv_hits = null;
        target.tv_collect = null;
        target.tv_title = null;
    }
}
