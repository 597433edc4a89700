/*
 * Binds each OrderModel to a row of title, price, payment status, and a line that joins the
 * creation time and the order id.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.OrderModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * The user's orders: title, price, paid or not, time and order number.
 */
public class MyOrderAdapter extends MQRecyclerViewAdapter<MyOrderAdapter.ViewHolder, OrderModel> {
    public static class ViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_price)
        ProElement tvPrice;
        @MQBindElement(R.id.tv_status)
        ProElement tvStatus;
        @MQBindElement(R.id.tv_time)
        ProElement tvTime;

        public ViewHolder(MQElement $) {
            super($);
        }
    }

    public MyOrderAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_order;
    }

    @Override
    public void onBind(ViewHolder holder, int position, OrderModel model) {
        holder.tvTitle.text(model.getTitle());
        // The price is prefixed with a full-width yen sign, e.g. 9.9 reads ￥9.9.
        holder.tvPrice.text("￥" + model.getPrice());
        // Only status 1 counts as paid; every other value, including 0, shows as unpaid.
        holder.tvStatus.text(model.getStatus() == 1 ? "已支付" : "未支付");
        holder.tvTime.text(model.getCreated() + "　订单号：" + model.getOrderid());
    }
}
