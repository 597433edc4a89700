/*
 * Binds the views of CommissionActivity. bind looks up each view by id through viewSource, using
 * the same $ and root, and stores it in the field whose @MQBindElement id in CommissionActivity is
 * that same id. unBind clears those same sixteen fields. Both methods must list the same fields,
 * so a view added to the activity needs a line in each. The casts mean a view that is not a
 * ProElement fails with a ClassCastException at bind time instead of when it is first used.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * The type parameter lets this binder serve CommissionActivity and any subclass of it. The fields
 * it writes are package-private, so this class must stay in the same package as the activity.
 */
public class CommissionActivity$MQBinder<T extends CommissionActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object root, T activity) {
        // Every lookup passes the same $ and root. The casts assume that each bound view is a
        // ProElement.
        activity.pic = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.pic);
        // Every id here comes from R.id and matches the annotation on the field it fills. A
        // mismatched id would put the wrong view in the field, and nothing here would catch it.
        activity.ll_info = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.ll_info);
        activity.sv_join = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.sv_join);
        activity.iv_avatar = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.iv_avatar);
        activity.tv_nickname = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.tv_nickname);
        activity.tv_agent_time = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.tv_agent_time);
        activity.tv_balance = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.tv_balance);
        activity.tv_tixian = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.tv_tixian);
        activity.tv_leiji = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.tv_leiji);
        activity.tv_dongjie = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.tv_dongjie);
        activity.tv_customers = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.tv_customers);
        activity.ll_commission_customer = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.ll_commission_customer);
        activity.ll_commission_log = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.ll_commission_log);
        activity.ll_commission_list = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.ll_commission_list);
        activity.ll_commission_ercode = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.ll_commission_ercode);
        activity.ll_commission_link = (com.mimevan.word.main.ProElement)viewSource.findView($, root, R.id.ll_commission_link);
    }

    /**
     * Sets to null each of the sixteen fields that bind assigns. After this runs, any callback in
     * the activity that still touches one of these fields would get a NullPointerException.
     */
    @Override
    public void unBind(T actvity) {
        actvity.pic = null;
        actvity.ll_info = null;
        actvity.sv_join = null;
        actvity.iv_avatar = null;
        actvity.tv_nickname = null;
        actvity.tv_agent_time = null;
        actvity.tv_balance = null;
        actvity.tv_tixian = null;
        actvity.tv_leiji = null;
        actvity.tv_dongjie = null;
        actvity.tv_customers = null;
        actvity.ll_commission_customer = null;
        actvity.ll_commission_log = null;
        actvity.ll_commission_list = null;
        actvity.ll_commission_ercode = null;
        actvity.ll_commission_link = null;
    }
}
