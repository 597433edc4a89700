/*
 * Fills in and clears the twelve ProElement view fields of a ResourceActivity. bind looks up each
 * view by its layout id through the holder source, and unBind sets the same fields back to null.
 * The lines mirror the @MQBindElement fields declared on the activity, so a new field there needs
 * a matching line in both methods.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ResourceActivity$MQBinder<T extends ResourceActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource holderSource, Object parent, T target) {
        // Every lookup uses the same manager and parent. The cast means the holder source must
        // return ProElement objects; any other element type fails here with a ClassCastException.
        target.rlDownload = ((ProElement)holderSource.findView($, parent, R.id.rl_download));
        target.tvCollection = ((ProElement)holderSource.findView($, parent, R.id.tv_collection));
        target.ivCollection = ((ProElement)holderSource.findView($, parent, R.id.iv_collection));
        target.tvDownload = ((ProElement)holderSource.findView($, parent, R.id.tv_download));
        target.tvTitle = ((ProElement)holderSource.findView($, parent, R.id.tv_title));
        target.tvUserNickname = ((ProElement)holderSource.findView($, parent, R.id.tv_user_nickname));
        target.tvDownloadCount = ((ProElement)holderSource.findView($, parent, R.id.tv_download_count));
        target.tvConsume = ((ProElement)holderSource.findView($, parent, R.id.tv_consume));
        target.tvKtVip = ((ProElement)holderSource.findView($, parent, R.id.tv_kt_vip));
        target.llCollect = ((ProElement)holderSource.findView($, parent, R.id.ll_collect));
        target.wvResourceDetail = ((ProElement)holderSource.findView($, parent, R.id.wv_resource_detail));
        target.llShare = ((ProElement)holderSource.findView($, parent, R.id.ll_share));
    }

    @Override
    public void unBind(T target) {
        // After unBind the activity no longer holds any of its views, so code that reads one of
        // these fields afterwards gets null.
        target.rlDownload = null;
        target.tvCollection = null;
        target.ivCollection = null;
        target.tvDownload = null;
        target.tvTitle = null;
        target.tvUserNickname = null;
        target.tvDownloadCount = null;
        target.tvConsume = null;
        target.tvKtVip = null;
        target.llCollect = null;
        target.wvResourceDetail = null;
        target.llShare = null;
    }
}
