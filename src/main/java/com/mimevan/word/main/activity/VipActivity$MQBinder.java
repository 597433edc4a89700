/*
 * Fills the view fields of a VipActivity. bind looks up each layout id through the given source
 * and provider, casts the result to ProElement and stores it in the field whose @MQBindElement
 * annotation carries the same id. unBind sets the same seven fields back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VipActivity$MQBinder<T extends VipActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object provider, T target) {
        // The cast assumes the element returned for each id is a ProElement; any other type fails
        // here with a ClassCastException.
        target.rl_main = (ProElement) source.findView($, provider, R.id.rl_main);
        target.givUser = (ProElement) source.findView($, provider, R.id.giv_user);
        target.rv_vip = (ProElement) source.findView($, provider, R.id.rv_vip);
        target.btn_order = (ProElement) source.findView($, provider, R.id.btn_order);
        target.tvVipDue = (ProElement) source.findView($, provider, R.id.tv_vip_due);
        target.ll_vip_tequan = (ProElement) source.findView($, provider, R.id.ll_vip_tequan);
        target.ll_vip_all_tequan = (ProElement) source.findView($, provider, R.id.ll_vip_all_tequan);
    }

    @Override
    public void unBind(T target) {
        target.rl_main = null;
        target.givUser = null;
        target.rv_vip = null;
        target.btn_order = null;
        target.tvVipDue = null;
        target.ll_vip_tequan = null;
        target.ll_vip_all_tequan = null;
    }
}
