/*
 * Fills the two view fields of a CoinRechargeActivity by looking up their resource ids in the
 * layout, and clears them again on unbind.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinRechargeActivity$MQBinder<T extends CoinRechargeActivity>
implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object root, T screen) {
        screen.givUser = (ProElement) viewSource.findView($, root, R.id.giv_user);
        screen.rvRechargeGold = (ProElement) viewSource.findView($, root, R.id.rv_recharge_gold);
    }

    /**
     * Once these are null, any later use of the fields by the screen throws a
     * NullPointerException.
     */
    public void unBind(T screen) {
        screen.givUser = null;
        screen.rvRechargeGold = null;
    }
}
