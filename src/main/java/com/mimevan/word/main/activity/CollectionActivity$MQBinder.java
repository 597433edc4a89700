/*
 * Fills the refresh layout, list and empty-text fields of a CollectionActivity by resource id, and
 * sets them to null on unbind.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CollectionActivity$MQBinder<T extends CollectionActivity>
implements MQBinderManager.MQBinder<T> {
    /**
     * onInit reads rvMain and rlMain directly, so these must be filled before it runs.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object root, T screen) {
        screen.rlMain = (ProElement) viewSource.findView($, root, R.id.rl_main);
        screen.tvEmpty = (ProElement) viewSource.findView($, root, R.id.tv_empty);
        screen.rvMain = (ProElement) viewSource.findView($, root, R.id.rv_main);
    }

    public void unBind(T screen) {
        screen.rlMain = null;
        screen.tvEmpty = null;
        screen.rvMain = null;
    }
}
