/*
 * Grid cells for ArticleModel. onBind loads the cover and title and maps the model's type through
 * ArtcileListAdapter.KINDS for the tag, which showTag shows or hides. Taps open the post through
 * ArtcileListAdapter.open.
 */
package com.mimevan.word.main.adapter;

import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Recommended posts in a grid (cover, title and, when shown, the kind); a tap opens the post.
 */
public class RecomendAdapter extends MQRecyclerViewAdapter<RecomendAdapter.RecomendViewHolder, ArticleModel> {
    boolean showTag;

    public RecomendAdapter(MQManager $) {
        super($);
        // Every recommendation opens as ArticleModel.TYPE_LESSON, whatever its own type.
        setOnItemClickListener((position, model) -> ArtcileListAdapter.open($, model, ArticleModel.TYPE_LESSON));
    }

    /**
     * Only stores the flag; rows already drawn change at their next bind.
     */
    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_recomend;
    }

    @Override
    public void onBind(RecomendViewHolder holder, int position, ArticleModel model) {
        holder.ivImage.loadImage(model.getImage());
        holder.tvTitle.text(model.getTitle());
        // A type at or past the end of KINDS gets an empty tag instead of an index error.
        holder.tvTag.text(model.getType() < ArtcileListAdapter.KINDS.length ? ArtcileListAdapter.KINDS[model.getType()] : "");
        holder.tvTag.visible(showTag ? View.VISIBLE : View.GONE);
    }

    public static class RecomendViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_image)
        ProElement ivImage;
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_tag)
        ProElement tvTag;

        public RecomendViewHolder(MQElement $) {
            super($);
        }
    }
}
