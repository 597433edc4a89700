package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CollectionActivity$MQBinder<T extends CollectionActivity>
implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object $dc, T $vp) {
        $vp.rlMain = (ProElement) $s.findView($, $dc, R.id.rl_main);
        $vp.tvEmpty = (ProElement) $s.findView($, $dc, R.id.tv_empty);
        $vp.rvMain = (ProElement) $s.findView($, $dc, R.id.rv_main);
    }

    /**
     * Clears all three references when the activity is unbound.
     */
    public void unBind(T $vp) {
        $vp.rlMain = null;
        $vp.tvEmpty = null;
        $vp.rvMain = null;
    }
}
