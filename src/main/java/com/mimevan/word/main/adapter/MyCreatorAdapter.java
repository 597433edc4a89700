/*
 * Lists WorkModel entries with a fading-in cover image, the title, and one line that joins the
 * time and the view count.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.WorkModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * The user's published works.
 */
public class MyCreatorAdapter extends MQRecyclerViewAdapter<MyCreatorAdapter.ViewHolder, WorkModel> {
    public static class ViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_image)
        ProElement ivImage;
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_time)
        ProElement tvTime;

        public ViewHolder(MQElement $) {
            super($);
        }
    }

    public MyCreatorAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_creator;
    }

    @Override
    public void onBind(ViewHolder holder, int position, WorkModel model) {
        holder.ivImage.loadImageFadeIn(model.getImage());
        holder.tvTitle.text(model.getTitle());
        // A full-width space separates the time from the count, e.g. hits of 12 end the line with
        // 12次浏览.
        holder.tvTime.text(model.getTime() + "　" + model.getHits() + "次浏览");
    }
}
