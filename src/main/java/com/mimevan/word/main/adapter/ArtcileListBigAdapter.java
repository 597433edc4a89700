/*
 * Shows each ArticleModel as a large card. onBind fills the cover image, the title and the learner
 * count, and the click listener registered in the constructor hands every tapped model to
 * ArtcileListAdapter.open.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Posts as large cards (cover, title, learners); a tap opens the post's screen.
 */
public class ArtcileListBigAdapter extends MQRecyclerViewAdapter<ArtcileListBigAdapter.ArtcileListBigViewHolder, ArticleModel> {
    public ArtcileListBigAdapter(MQManager $) {
        super($);
        // Every post opens with ArticleModel.TYPE_LESSON, whatever type the model itself carries.
        setOnItemClickListener((position, model) -> ArtcileListAdapter.open($, model, ArticleModel.TYPE_LESSON));
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_artcile_list_big;
    }

    @Override
    public void onBind(ArtcileListBigViewHolder holder, int position, ArticleModel model) {
        holder.ivImage.loadImage(model.getImage());
        holder.tvTitle.text(model.getTitle());
        // The hits string gets a fixed suffix, e.g. 25 becomes 25人已学习.
        holder.tvHits.text(model.getHitsStr() + "人已学习");
    }

    public static class ArtcileListBigViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_image)
        ProElement ivImage;
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_hits)
        ProElement tvHits;

        public ArtcileListBigViewHolder(MQElement $) {
            super($);
        }
    }
}
