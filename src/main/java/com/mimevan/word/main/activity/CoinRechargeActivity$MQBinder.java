package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinRechargeActivity$MQBinder<T extends CoinRechargeActivity>
implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object $dc, T $vp) {
        $vp.givUser = (ProElement) $s.findView($, $dc, R.id.giv_user);
        $vp.rvRechargeGold = (ProElement) $s.findView($, $dc, R.id.rv_recharge_gold);
    }

    /**
     * Clears the view references so the activity no longer holds them.
     */
    public void unBind(T $vp) {
        $vp.givUser = null;
        $vp.rvRechargeGold = null;
    }
}
