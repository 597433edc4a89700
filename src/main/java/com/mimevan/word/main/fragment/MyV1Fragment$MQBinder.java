/*
 * Copies view references from the current layout into a MyV1Fragment's fields and clears them
 * again. bind asks the binder source to find each layout id, passing along the query manager and
 * params, casts the result to ProElement and stores it in the field whose MQBindElement annotation
 * carries that id. unBind sets the same 33 fields to null in the same order. The fragment's
 * methods dereference these fields, so they only work between bind and unBind, and the fragment
 * treats a null tvUserName as the sign that unBind has run.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * T is bounded by MyV1Fragment, so one binder can fill a subclass too; it writes the fields
 * directly because they are package-private and this class sits in the same package.
 */
public class MyV1Fragment$MQBinder<T extends MyV1Fragment> implements MQBinderManager.MQBinder<T> {
    /**
     * source.findView resolves each id against params using the given manager; this method only
     * relays params and never inspects it.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object params, T __bind__object) {
        // Each cast assumes the found view is a ProElement; any other element type throws
        // ClassCastException here, and the fields after it stay unassigned.
        __bind__object.ll_header_info_box = (ProElement)source.findView($, params, R.id.ll_header_info_box);
        __bind__object.ll_header_box = (ProElement)source.findView($, params, R.id.ll_header_box);
        // Field names do not always match ids, e.g. rlUserInfo takes rl_user_info, so a new entry
        // must copy the id from the field's annotation rather than derive it from the name.
        __bind__object.rlUserInfo = (ProElement)source.findView($, params, R.id.rl_user_info);
        __bind__object.ll_action_coin_recharge = (ProElement)source.findView($, params, R.id.ll_action_coin_recharge);
        __bind__object.rl_action_coin_recharge = (ProElement)source.findView($, params, R.id.rl_action_coin_recharge);
        __bind__object.ivAvatar = (ProElement)source.findView($, params, R.id.iv_avatar);
        __bind__object.vip_image = (ProElement)source.findView($, params, R.id.vip_image);
        __bind__object.tvUserName = (ProElement)source.findView($, params, R.id.tv_user_name);
        __bind__object.ivVip = (ProElement)source.findView($, params, R.id.iv_vip);
        __bind__object.ll_action_vip_box = (ProElement)source.findView($, params, R.id.ll_action_vip_box);
        __bind__object.rl_action_vip = (ProElement)source.findView($, params, R.id.rl_action_vip);
        __bind__object.tvVip = (ProElement)source.findView($, params, R.id.tv_vip);
        __bind__object.tvUserDescript = (ProElement)source.findView($, params, R.id.tv_user_descript);
        __bind__object.tvAppVersion = (ProElement)source.findView($, params, R.id.tv_app_version);
        __bind__object.llVip = (ProElement)source.findView($, params, R.id.ll_vip);
        __bind__object.ll_action_coin_change = (ProElement)source.findView($, params, R.id.ll_action_coin_change);
        __bind__object.rl_action_coin_change = (ProElement)source.findView($, params, R.id.rl_action_coin_change);
        __bind__object.rl_action_task = (ProElement)source.findView($, params, R.id.rl_action_task);
        __bind__object.rl_action_myorder = (ProElement)source.findView($, params, R.id.rl_action_myorder);
        __bind__object.rl_action_history = (ProElement)source.findView($, params, R.id.rl_action_history);
        __bind__object.rl_action_share_app = (ProElement)source.findView($, params, R.id.rl_action_share_app);
        __bind__object.rl_action_store_review = (ProElement)source.findView($, params, R.id.rl_action_store_review);
        __bind__object.rl_action_fankui = (ProElement)source.findView($, params, R.id.rl_action_fankui);
        __bind__object.rl_action_setting = (ProElement)source.findView($, params, R.id.rl_action_setting);
        __bind__object.ll_header_action_creator = (ProElement)source.findView($, params, R.id.ll_header_action_creator);
        __bind__object.rl_action_about = (ProElement)source.findView($, params, R.id.rl_action_about);
        __bind__object.tv_my_gold = (ProElement)source.findView($, params, R.id.tv_my_gold);
        __bind__object.tv_my_collect = (ProElement)source.findView($, params, R.id.tv_my_collect);
        __bind__object.tv_my_post = (ProElement)source.findView($, params, R.id.tv_my_post);
        __bind__object.ll_header_action_gold = (ProElement)source.findView($, params, R.id.ll_header_action_gold);
        __bind__object.ll_header_action_collection = (ProElement)source.findView($, params, R.id.ll_header_action_collection);
        __bind__object.rl_action_commission = (ProElement)source.findView($, params, R.id.rl_action_commission);
        __bind__object.ll_action_store_review = (ProElement)source.findView($, params, R.id.ll_action_store_review);
    }

    /**
     * Nulls every field that bind sets, so both lists must stay in step; a field added only to
     * bind keeps pointing at an old view after this runs, and updateUserInfo and its callbacks
     * stop early once tvUserName is null.
     */
    @Override
    public void unBind(T __bind__object) {
                __bind__object.ll_header_info_box = null;
__bind__object.ll_header_box = null;
__bind__object.rlUserInfo = null;
__bind__object.ll_action_coin_recharge = null;
__bind__object.rl_action_coin_recharge = null;
__bind__object.ivAvatar = null;
__bind__object.vip_image = null;
__bind__object.tvUserName = null;
__bind__object.ivVip = null;
__bind__object.ll_action_vip_box = null;
__bind__object.rl_action_vip = null;
__bind__object.tvVip = null;
__bind__object.tvUserDescript = null;
__bind__object.tvAppVersion = null;
__bind__object.llVip = null;
__bind__object.ll_action_coin_change = null;
__bind__object.rl_action_coin_change = null;
__bind__object.rl_action_task = null;
__bind__object.rl_action_myorder = null;
__bind__object.rl_action_history = null;
__bind__object.rl_action_share_app = null;
__bind__object.rl_action_store_review = null;
__bind__object.rl_action_fankui = null;
__bind__object.rl_action_setting = null;
__bind__object.ll_header_action_creator = null;
__bind__object.rl_action_about = null;
__bind__object.tv_my_gold = null;
__bind__object.tv_my_collect = null;
__bind__object.tv_my_post = null;
__bind__object.ll_header_action_gold = null;
__bind__object.ll_header_action_collection = null;
__bind__object.rl_action_commission = null;
__bind__object.ll_action_store_review = null;
        }
}
