/*
 * Connects PurchaseVipActivity's view fields to its layout and later clears them. bind looks up
 * each view id under rootView through source.findView and stores the result, cast to ProElement,
 * in the matching field. unBind sets those same fields back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Auto create
 */
public class PurchaseVipActivity$MQBinder<T extends PurchaseVipActivity> implements MQBinderManager.MQBinder<T> {
    /**
     * Field names do not always match their view ids: givUser is filled from giv_user and tvVipDue
     * from tv_vip_due. A new bound field needs a line here and a matching line in unBind.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootView, T t) {
		t.rl_main = (ProElement)source.findView($, rootView, R.id.rl_main);
		t.givUser = (ProElement)source.findView($, rootView, R.id.giv_user);
		t.rv_vip = (ProElement)source.findView($, rootView, R.id.rv_vip);
		t.btn_order = (ProElement)source.findView($, rootView, R.id.btn_order);
		t.tvVipDue = (ProElement)source.findView($, rootView, R.id.tv_vip_due);
		t.ll_vip_tequan = (ProElement)source.findView($, rootView, R.id.ll_vip_tequan);
		t.rl_paytype_wechat = (ProElement)source.findView($, rootView, R.id.rl_paytype_wechat);
		t.rl_paytype_alipay = (ProElement)source.findView($, rootView, R.id.rl_paytype_alipay);
		t.vip_image = (ProElement)source.findView($, rootView, R.id.vip_image);
		t.sl_img_box = (ProElement)source.findView($, rootView, R.id.sl_img_box);
		t.sl_img_click_bg = (ProElement)source.findView($, rootView, R.id.sl_img_click_bg);
		t.iv_angle = (ProElement)source.findView($, rootView, R.id.iv_angle);
		t.ll_comment_box = (ProElement)source.findView($, rootView, R.id.ll_comment_box);
		t.rv_comments = (ProElement)source.findView($, rootView, R.id.rv_comments);
		t.tv_order_remind = (ProElement)source.findView($, rootView, R.id.tv_order_remind);
		t.ll_order_remind = (ProElement)source.findView($, rootView, R.id.ll_order_remind);
		t.player_main = (ProElement)source.findView($, rootView, R.id.player_main);
		t.video_surface_box = (ProElement)source.findView($, rootView, R.id.video_surface_box);
		t.player_main_click = (ProElement)source.findView($, rootView, R.id.player_main_click);
    }

    /**
     * Clears every field that bind set. After this call, code in the activity that reads a field
     * without a null check will fail; reloadGoldInfo is the one place that checks givUser first.
     */
    @Override
    public void unBind(T t) {
		t.rl_main = null;
		t.givUser = null;
		t.rv_vip = null;
		t.btn_order = null;
		t.tvVipDue = null;
		t.ll_vip_tequan = null;
		t.rl_paytype_wechat = null;
		t.rl_paytype_alipay = null;
		t.vip_image = null;
		t.sl_img_box = null;
		t.sl_img_click_bg = null;
		t.iv_angle = null;
		t.ll_comment_box = null;
		t.rv_comments = null;
		t.tv_order_remind = null;
		t.ll_order_remind = null;
		t.player_main = null;
		t.video_surface_box = null;
		t.player_main_click = null;
    }
}
