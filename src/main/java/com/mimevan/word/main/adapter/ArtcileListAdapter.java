/*
 * Binds ArticleModel rows and sends a tapped post to a screen chosen by its type. The static open
 * takes the manager and the list type as arguments and falls back to that list type when a post
 * has type 0. The tag text is looked up in KINDS by the post's raw type. setHideTag and
 * setHideHits hide the tag and reads views on every row.
 */
package com.mimevan.word.main.adapter;

import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.ArticleDetailActivity;
import com.mimevan.word.main.activity.BaseActivity;
import com.mimevan.word.main.activity.JiqiaoDetailActivity;
import com.mimevan.word.main.activity.LessonPlayerActivity;
import com.mimevan.word.main.activity.ResourceActivity;
import com.mimevan.word.main.activity.VideoActivity;
import com.mimevan.word.main.activity.WeLessonActivity;
import com.mimevan.word.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Rows of posts (image, title, kind and reads); a tap opens the screen of the post's type.
 */
public class ArtcileListAdapter extends MQRecyclerViewAdapter<ArtcileListAdapter.ArtcileListViewHolder, ArticleModel> {
    /**
     * Indexed by the post's type; index 0 shows an empty tag.
     */
    static final String[] KINDS = {"", "文章", "技巧", "视频", "课程", "图文", "资源", "微课"};

    /** The category the list shows; a post without a type of its own opens as this one's posts. */
    int type;
    boolean hideTag;
    boolean hideHits;

    public ArtcileListAdapter(MQManager $) {
        super($);
        // The listener reads the type field at tap time, so a setType call after construction
        // still applies.
        setOnItemClickListener((position, model) -> open($, model, type));
    }

    /**
     * Opens a post on the screen its type names: article detail, tip, tip video, lesson, WeLesson
     * or resource.
     */
    public static void open(MQManager $, ArticleModel model, int listType) {
        BaseActivity activity = $.getActivity(BaseActivity.class);
        // Type 0 takes the list's type; for example, a type-0 post in a list set to TYPE_VIDEO
        // opens VideoActivity.
        switch (model.getType() == 0 ? listType : model.getType()) {
            case ArticleModel.TYPE_JIQIAO:
                JiqiaoDetailActivity.open($, model);
                break;
            case ArticleModel.TYPE_VIDEO:
                VideoActivity.open($, model.getId());
                break;
            case ArticleModel.TYPE_LESSON:
                LessonPlayerActivity.open(activity, model.getId());
                break;
            case ArticleModel.TYPE_WELESSON:
                WeLessonActivity.open($, model.getId());
                break;
            case ArticleModel.TYPE_RESOURCE:
                ResourceActivity.open(activity, model.getId());
                break;
            // Any type without a case, including 0 in a list whose type is also 0, opens the
            // article detail screen.
            default:
                ArticleDetailActivity.open($, model.getId());
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHideTag(boolean hideTag) {
        this.hideTag = hideTag;
    }

    public void setHideHits(boolean hideHits) {
        this.hideHits = hideHits;
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_artcile_list;
    }

    @Override
    public void onBind(ArtcileListViewHolder holder, int position, ArticleModel model) {
        holder.tvTitle.text(model.getTitle());
        holder.ivImage.loadImage(model.getImage());
        // Types past the end of KINDS show an empty tag; with its 8 entries, type 8 gives "".
        holder.tvTag.text(model.getType() < KINDS.length ? KINDS[model.getType()] : "");
        holder.tvTag.visible(hideTag ? View.GONE : View.VISIBLE);
        // The read count comes preformatted from getHitsStr and gets the "人阅读" suffix.
        holder.tvHits.text(model.getHitsStr() + "人阅读");
        holder.tvHits.visible(hideHits ? View.GONE : View.VISIBLE);
    }

    public static class ArtcileListViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.rl_main)
        ProElement rlMain;
        @MQBindElement(R.id.iv_image)
        ProElement ivImage;
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_tag)
        ProElement tvTag;
        @MQBindElement(R.id.tv_hits)
        ProElement tvHits;

        public ArtcileListViewHolder(MQElement $) {
            super($);
        }
    }
}
