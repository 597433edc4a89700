/*
 * Binds the lesson player screen's layout views to the activity's ProElement fields and clears
 * them again. bind looks up each view id through source.findView and casts the result to
 * ProElement. unBind sets the same sixteen fields to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonPlayerActivity$MQBinder<T extends LessonPlayerActivity> implements MQBinderManager.MQBinder<T>{
    /**
     * The type bound is T extends LessonPlayerActivity, so a subclass instance can be bound too.
     * Each lookup is cast straight to ProElement, so a findView result of another type fails the
     * cast.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object root, T target) {
        target.rlGDContainerBox = (ProElement) source.findView($, root, R.id.rl_gd_container_box);
        target.llVip = (ProElement) source.findView($, root, R.id.ll_vip);
        target.llDownloadFile = (ProElement) source.findView($, root, R.id.ll_download_file);
        target.playerMain = (ProElement) source.findView($, root, R.id.player_main);
        target.rlLessonFooter = (ProElement) source.findView($, root, R.id.rl_lesson_footer);
        target.scrollableLayout = (ProElement) source.findView($, root, R.id.scrollableLayout);
        target.tabBarMain = (ProElement) source.findView($, root, R.id.tab_bar_main);
        target.btn_unlock = (ProElement) source.findView($, root, R.id.btn_unlock);
        target.btn_hasunlock = (ProElement) source.findView($, root, R.id.btn_hasunlock);
        target.btn_download = (ProElement) source.findView($, root, R.id.btn_download);
        target.ll_service = (ProElement) source.findView($, root, R.id.ll_service);
        target.ll_collect = (ProElement) source.findView($, root, R.id.ll_collect);
        target.iv_lesson_detail_collect = (ProElement) source.findView($, root, R.id.iv_lesson_detail_collect);
        target.ll_share = (ProElement) source.findView($, root, R.id.ll_share);
        target.iv_download_lesson_file = (ProElement) source.findView($, root, R.id.iv_download_lesson_file);
        target.iv_share_free = (ProElement) source.findView($, root, R.id.iv_share_free);
    }

    /**
     * This nulls exactly the fields that bind filled, leaving the target with no view references.
     */
    @Override
    public void unBind(T target) {
        target.rlGDContainerBox = null;
        target.llVip = null;
        target.llDownloadFile = null;
        target.playerMain = null;
        target.rlLessonFooter = null;
        target.scrollableLayout = null;
        target.tabBarMain = null;
        target.btn_unlock = null;
        target.btn_hasunlock = null;
        target.btn_download = null;
        target.ll_service = null;
        target.ll_collect = null;
        target.iv_lesson_detail_collect = null;
        target.ll_share = null;
        target.iv_download_lesson_file = null;
        target.iv_share_free = null;
    }

}
