/*
 * Connects a JiqiaoDetailActivity's iv_share, iv_collection and wvArticleDetail to the views found
 * for R.id.iv_share, R.id.iv_collection and R.id.wv_article_detail. unBind sets all three to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class JiqiaoDetailActivity$MQBinder<T extends JiqiaoDetailActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object view, T t) {
        t.iv_share = (ProElement) (viewSource.findView($, view, R.id.iv_share));
        t.iv_collection = (ProElement) (viewSource.findView($, view, R.id.iv_collection));
        t.wvArticleDetail = (ProElement) (viewSource.findView($, view, R.id.wv_article_detail));
    }
    @Override
    public void unBind(T t) {
        t.iv_share = (null);
        t.iv_collection = (null);
        t.wvArticleDetail = (null);
    }
}
