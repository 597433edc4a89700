/*
 * Copies views from a loaded layout into the view fields of ExcelCloudFragment, and clears those
 * fields again. bind looks up each of the 13 view ids through the binder source and casts the
 * result to ProElement. unBind sets the same 13 fields to null. The class sits in the fragment's
 * package so that it can write the fragment's package-private fields.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelCloudFragment$MQBinder<T extends ExcelCloudFragment> implements MQBinderManager.MQBinder<T> {
    /**
     * Each lookup goes through source.findView with the same manager and root object. Each result
     * is cast to ProElement. Any id that has a field in the fragment but is missing here stays
     * null.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object obj, T target) {
        target.rl_main = (ProElement) source.findView($, obj, R.id.rl_main);
        target.rv_main = (ProElement) source.findView($, obj, R.id.rv_main);
        target.tv_nodata = (ProElement) source.findView($, obj, R.id.tv_nodata);
        target.ll_edit_action = (ProElement) source.findView($, obj, R.id.ll_edit_action);
        target.ll_edit_action_cancel = (ProElement) source.findView($, obj, R.id.ll_edit_action_cancel);
        target.ll_edit_action_delete = (ProElement) source.findView($, obj, R.id.ll_edit_action_delete);
        target.ll_edit_action_share = (ProElement) source.findView($, obj, R.id.ll_edit_action_share);
        target.rl_content = (ProElement) source.findView($, obj, R.id.rl_content);
        target.btn_create = (ProElement) source.findView($, obj, R.id.btn_create);
        target.ll_cloud_welcome = (ProElement) source.findView($, obj, R.id.ll_cloud_welcome);
        target.ll_cloud_main = (ProElement) source.findView($, obj, R.id.ll_cloud_main);
        target.btn_login = (ProElement) source.findView($, obj, R.id.btn_login);
        target.banner = (ProElement) source.findView($, obj, R.id.banner);
    }

    /**
     * Once this has run, every bound field is null, so fragment code that still touches a view
     * will throw.
     */
    public void unBind(T target) {
        target.rl_main = null;
        target.rv_main = null;
        target.tv_nodata = null;
        target.ll_edit_action = null;
        target.ll_edit_action_cancel = null;
        target.ll_edit_action_delete = null;
        target.ll_edit_action_share = null;
        target.rl_content = null;
        target.btn_create = null;
        target.ll_cloud_welcome = null;
        target.ll_cloud_main = null;
        target.btn_login = null;
        target.banner = null;
    }
}
