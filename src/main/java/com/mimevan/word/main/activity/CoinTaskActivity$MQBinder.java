/*
 * Fills the four view fields of a CoinTaskActivity by looking up their resource ids in the layout,
 * and sets them back to null on unbind.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinTaskActivity$MQBinder<T extends CoinTaskActivity>
implements MQBinderManager.MQBinder<T> {
    /**
     * The task-load callbacks started in onInit read all four fields, so they must be filled
     * before those callbacks run.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object root, T screen) {
        screen.rvDayTask = (ProElement) viewSource.findView($, root, R.id.rv_day_task);
        screen.givUser = (ProElement) viewSource.findView($, root, R.id.giv_user);
        screen.llNewTask = (ProElement) viewSource.findView($, root, R.id.ll_new_task);
        screen.rvNewUserTask = (ProElement) viewSource.findView($, root, R.id.rv_newuser_task);
    }

    /**
     * If a task callback arrives after this, its first use of a field throws a
     * NullPointerException.
     */
    public void unBind(T screen) {
        screen.rvDayTask = null;
        screen.givUser = null;
        screen.llNewTask = null;
        screen.rvNewUserTask = null;
    }
}
