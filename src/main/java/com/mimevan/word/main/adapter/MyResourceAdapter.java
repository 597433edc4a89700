package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.ResourceModel;
import com.mimevan.word.model.response.ResourceOrderModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * The user's bought resources: image, title, file size and when it was bought.
 */
public class MyResourceAdapter extends MQRecyclerViewAdapter<MyResourceAdapter.ViewHolder, ResourceOrderModel> {
    public static class ViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_image)
        ProElement ivImage;
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_tag)
        ProElement tvTag;
        @MQBindElement(R.id.tv_hits)
        ProElement tvHits;

        public ViewHolder(MQElement $) {
            super($);
        }
    }

    public MyResourceAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_artcile_list;
    }

    @Override
    public void onBind(ViewHolder holder, int position, ResourceOrderModel model) {
        ResourceModel post = model.getPost();
        holder.ivImage.loadImage(post.getImage());
        holder.tvTitle.text(post.getTitle());
        holder.tvTag.text(post.getFileSize());
        holder.tvHits.text(model.getCreated());
    }
}
