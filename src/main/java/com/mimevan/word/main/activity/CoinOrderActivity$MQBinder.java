/*
 * Binds the view fields that CoinOrderActivity uses to its layout. bind resolves each annotated
 * resource id under root and casts it to ProElement, assigning the result straight into the
 * activity's package-private fields. The field names and ids mirror the @MQBindElement annotations
 * in the activity.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinOrderActivity$MQBinder<T extends  CoinOrderActivity> implements MQBinderManager.MQBinder<T> {
    public CoinOrderActivity$MQBinder() {
    }

    public void bind(MQManager query, MQBinderManager.MQBinderSource source, Object root, T self) {
        self.tvServiceCustomerQQ = (ProElement)source.findView(query, root, R.id.tv_service_customer_qq);
        self.tvCopyOrderid = (ProElement)source.findView(query, root, R.id.tv_copy_orderid);
        self.tvDescription = (ProElement)source.findView(query, root, R.id.tv_description);
        self.tvPayAlipay = (ProElement)source.findView(query, root, R.id.tv_pay_alipay);
        self.tv_pay_wx = (ProElement)source.findView(query, root, R.id.tv_pay_wx);
        self.tvOrderid = (ProElement)source.findView(query, root, R.id.tv_orderid);
        self.tv_offline_alipay = (ProElement)source.findView(query, root, R.id.tv_offline_alipay);
        self.ll_order = (ProElement)source.findView(query, root, R.id.ll_order);
    }

    /**
     * Clears every field that bind set, so the two methods must list the same fields.
     */
    public void unBind(T self) {
        self.tvServiceCustomerQQ = null;
        self.tvCopyOrderid = null;
        self.tvDescription = null;
        self.tvPayAlipay = null;
        self.tv_pay_wx = null;
        self.tvOrderid = null;
        self.tv_offline_alipay = null;
        self.ll_order = null;
    }
}
