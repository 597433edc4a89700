/*
 * Lists CommissionItemModel records as log rows. onBind copies title, money, note and time into
 * the four bound views, and this adapter registers no click listener itself.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.CommissionItemModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Commission records and customers: what, how much, a note and when.
 */
public class CommissionLogAdapater extends MQRecyclerViewAdapter<CommissionLogAdapater.ViewHolder, CommissionItemModel> {
    public static class ViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_money)
        ProElement tvMoney;
        @MQBindElement(R.id.tv_note)
        ProElement tvNote;
        @MQBindElement(R.id.tv_time)
        ProElement tvTime;

        public ViewHolder(MQElement $) {
            super($);
        }
    }

    public CommissionLogAdapater(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_commission_log;
    }

    @Override
    public void onBind(ViewHolder holder, int position, CommissionItemModel model) {
        holder.tvTitle.text(model.getTitle());
        holder.tvMoney.text(model.getMoney());
        holder.tvNote.text(model.getNote());
        // The time is displayed as the model supplies it; nothing is parsed or formatted here,
        // unlike the history rows, which convert epoch seconds.
        holder.tvTime.text(model.getTime());
    }
}
