/*
 * Copies the eight view references of a CommissionGetActivity out of a layout root into its
 * fields, and clears them again. bind looks each id up through the given MQBinderSource, and
 * unBind sets the same eight fields to null, so a field added to one method needs adding to the
 * other.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;

import m.query.main.MQManager;

public class CommissionGetActivity$MQBinder<T extends CommissionGetActivity> implements m.query.manager.MQBinderManager.MQBinder<T> {

    /**
     * Every lookup uses the same manager and root, so all eight fields come from one view tree.
     */
    public void bind(MQManager $, m.query.manager.MQBinderManager.MQBinderSource viewSource, Object root, T activity) {
        activity.et_get_money = viewSource.findView($, root, R.id.et_get_money);
        activity.tv_get_money_all = viewSource.findView($, root, R.id.tv_get_money_all);
        activity.et_get_zhifubao = viewSource.findView($, root, R.id.et_get_zhifubao);
        activity.et_get_weixin = viewSource.findView($, root, R.id.et_get_weixin);
        activity.et_conn_qq = viewSource.findView($, root, R.id.et_conn_qq);
        activity.et_conn_weixin = viewSource.findView($, root, R.id.et_conn_weixin);
        activity.btn_get_money = viewSource.findView($, root, R.id.btn_get_money);
        activity.tv_money = viewSource.findView($, root, R.id.tv_money);
    }

    /**
     * Once this runs, the activity's element fields are null until bind is called again.
     */
    public void unBind(T activity) {
        activity.et_get_money = null;
        activity.tv_get_money_all = null;
        activity.et_get_zhifubao = null;
        activity.et_get_weixin = null;
        activity.et_conn_qq = null;
        activity.et_conn_weixin = null;
        activity.btn_get_money = null;
        activity.tv_money = null;
    }
}
