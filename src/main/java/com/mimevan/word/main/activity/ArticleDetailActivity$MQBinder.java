/*
 * Fills and clears ArticleDetailActivity's eleven view fields. bind looks up each view by its
 * resource id, casts it to ProElement and stores it in a camelCase field. The id-to-field pairs
 * are written out by hand, for example R.id.wv_article_detail goes to wvArticleDetail and
 * R.id.rl_main goes to rlMain. unBind sets all eleven fields back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArticleDetailActivity$MQBinder<T extends ArticleDetailActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.wvArticleDetail = (ProElement)source.findView($, object, R.id.wv_article_detail);
        target.tvUpdateTime = (ProElement)source.findView($, object, R.id.tv_update_time);
        target.tvTitle = (ProElement)source.findView($, object, R.id.tv_title);
        target.ivAuthorAvatar = (ProElement)source.findView($, object, R.id.iv_author_avatar);
        target.tvAuthorNickname = (ProElement)source.findView($, object, R.id.tv_author_nickname);
        target.llCollect = (ProElement)source.findView($, object, R.id.ll_collect);
        target.tvCollection = (ProElement)source.findView($, object, R.id.tv_collection);
        target.ivCollection = (ProElement)source.findView($, object, R.id.iv_collection);
        target.tvReadCount = (ProElement)source.findView($, object, R.id.tv_read_count);
        target.llShare = (ProElement)source.findView($, object, R.id.ll_share);
        target.rlMain = (ProElement)source.findView($, object, R.id.rl_main);
    }

    /**
     * Keep this list in step with bind: a field set there but left out here stays referenced after
     * unbinding.
     */
    @Override
    public void unBind(T target) {
        target.wvArticleDetail = null;
        target.tvUpdateTime = null;
        target.tvTitle = null;
        target.ivAuthorAvatar = null;
        target.tvAuthorNickname = null;
        target.llCollect = null;
        target.tvCollection = null;
        target.ivCollection = null;
        target.tvReadCount = null;
        target.llShare = null;
        target.rlMain = null;
    }
}
