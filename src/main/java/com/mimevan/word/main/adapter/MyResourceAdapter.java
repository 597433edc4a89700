/*
 * Binds each ResourceOrderModel to a row of title, file size and price in coins.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.ResourceOrderModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * The resources the user has bought: title, size and the coins paid.
 */
public class MyResourceAdapter extends MQRecyclerViewAdapter<MyResourceAdapter.ViewHolder, ResourceOrderModel> {
    public static class ViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_time)
        ProElement tvTime;
        @MQBindElement(R.id.tv_price)
        ProElement tvPrice;

        public ViewHolder(MQElement $) {
            super($);
        }
    }

    public MyResourceAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_resource;
    }

    @Override
    public void onBind(ViewHolder holder, int position, ResourceOrderModel model) {
        holder.tvTitle.text(model.getTitle());
        // The size comes from the linked post, so an order without a post shows an empty size
        // rather than failing.
        holder.tvTime.text(model.getPost() == null ? "" : model.getPost().getFileSize());
        // The price gets the coin unit as a suffix, e.g. 30 reads 30学习币.
        holder.tvPrice.text(model.getPrice() + "学习币");
    }
}
