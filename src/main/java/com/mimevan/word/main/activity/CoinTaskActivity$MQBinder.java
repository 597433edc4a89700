package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinTaskActivity$MQBinder<T extends CoinTaskActivity>
implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource $s, Object $dc, T $vp) {
        $vp.rvDayTask = (ProElement) $s.findView($, $dc, R.id.rv_day_task);
        $vp.givUser = (ProElement) $s.findView($, $dc, R.id.giv_user);
        $vp.llNewTask = (ProElement) $s.findView($, $dc, R.id.ll_new_task);
        $vp.rvNewUserTask = (ProElement) $s.findView($, $dc, R.id.rv_newuser_task);
    }

    public void unBind(T $vp) {
        $vp.rvDayTask = null;
        $vp.givUser = null;
        $vp.llNewTask = null;
        $vp.rvNewUserTask = null;
    }
}
