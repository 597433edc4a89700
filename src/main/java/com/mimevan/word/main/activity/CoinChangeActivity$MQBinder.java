/*
 * Binds the view fields that CoinChangeActivity uses to its layout. bind looks up each resource id
 * under root through the binder source and casts the result to ProElement. The ids match the
 * @MQBindElement annotations on the same fields, and those fields are package-private so that this
 * class, in the same package, can assign them.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinChangeActivity$MQBinder<T extends  CoinChangeActivity> implements MQBinderManager.MQBinder<T> {
    public CoinChangeActivity$MQBinder() {
    }

    public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object root, T self) {
        self.rl_main = (ProElement)source.findView(query, root, R.id.rl_main);
        self.ll_vip_tequan = (ProElement)source.findView(query, root, R.id.ll_vip_tequan);
        self.ll_vip_all_tequan = (ProElement)source.findView(query, root, R.id.ll_vip_all_tequan);
        self.givUser = (ProElement)source.findView(query, root, R.id.giv_user);
        self.rvChangeVip = (ProElement)source.findView(query, root, R.id.rv_change_vip);
        self.tvVipDue = (ProElement)source.findView(query, root, R.id.tv_vip_due);
        self.rvChangeDownloadScore = (ProElement)source.findView(query, root, R.id.rv_change_download_score);
    }

    /**
     * Clears every field that bind set. A new bound field needs a line in both methods.
     */
    public void unBind(T self) {
        self.rl_main = null;
        self.ll_vip_tequan = null;
        self.ll_vip_all_tequan = null;
        self.givUser = null;
        self.rvChangeVip = null;
        self.tvVipDue = null;
        self.rvChangeDownloadScore = null;
    }
}
