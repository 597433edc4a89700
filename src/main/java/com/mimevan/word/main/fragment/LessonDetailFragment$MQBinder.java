/*
 * Copies the thirteen view elements that LessonDetailFragment marks with @MQBindElement into its
 * fields, looking each one up by its layout id through the binder source, and sets the same fields
 * back to null on unbind.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonDetailFragment$MQBinder<T extends LessonDetailFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object params, T target) {
        // Each field gets the id written in its own @MQBindElement annotation, so adding or
        // renaming a bound field on the fragment needs a matching line here and in unBind.
        target.svMain = (ProElement) source.findView($, params, R.id.sv_main);
        target.llRecommends = (ProElement) source.findView($, params, R.id.ll_recommends);
        target.rvRecommends = (ProElement) source.findView($, params, R.id.rv_recommends);
        target.tvTitle = (ProElement) source.findView($, params, R.id.tv_lesson_detail_title);
        target.tvCount = (ProElement) source.findView($, params, R.id.tv_lesson_detail_count);
        target.tvClick = (ProElement) source.findView($, params, R.id.tv_lesson_detail_click);
        target.ivCollect = (ProElement) source.findView($, params, R.id.iv_lesson_detail_collect);
        target.ivShare = (ProElement) source.findView($, params, R.id.iv_lesson_detail_share);
        target.vip_image = (ProElement) source.findView($, params, R.id.vip_image);
        target.tvLessonDetailAuthor = (ProElement) source.findView($, params, R.id.tv_lesson_detail_author);
        target.iv_image = (ProElement) source.findView($, params, R.id.iv_image);
        target.rl_image = (ProElement) source.findView($, params, R.id.rl_image);
        target.wvContent = (ProElement) source.findView($, params, R.id.wv_lesson_detail_content);
    }

    @Override
    public void unBind(T target) {
        // Clearing the fields lets the fragment's null checks (tvTitle in dataInViews, svMain in
        // getScrollableView, rl_image in showImage) treat the views as gone after unbinding.
        target.svMain = null;
        target.llRecommends = null;
        target.rvRecommends = null;
        target.tvTitle = null;
        target.tvCount = null;
        target.tvClick = null;
        target.ivCollect = null;
        target.ivShare = null;
        target.vip_image = null;
        target.tvLessonDetailAuthor = null;
        target.iv_image = null;
        target.rl_image = null;
        target.wvContent = null;
    }
}
