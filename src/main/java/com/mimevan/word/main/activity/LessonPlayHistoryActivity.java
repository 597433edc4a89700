/*
 * Lists LessonPlayHistoryModel records in HistoryAdapter, reusing the article row layout to show
 * each lesson's image, title, last position and play time. The list is read again on every resume,
 * so coming back from a player shows the updated record, and the empty text shows only when there
 * are no records. A tap picks the player by isWeLesson: the WeLesson player gets the saved session
 * and item, while the other player gets only the lesson id.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.realm.LessonPlayHistoryModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * The lessons the user played, the latest first; a tap resumes where the user stopped, in the
 * WeLesson player for WeLesson courses.
 */
public class LessonPlayHistoryActivity extends BaseMainActivity {
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;

    HistoryAdapter adapter;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(LessonPlayHistoryActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_play_history;
    }

    @Override
    protected void onInit() {
        showNavBar("观看记录", true);
        adapter = new HistoryAdapter($);
        rvMain.toRecycleView().setLayoutManager(new LinearLayoutManager(this));
        rvMain.toRecycleView().setAdapter(adapter);
        adapter.setOnItemClickListener((position, model) -> {
            if (model.isWeLesson()) {
                WeLessonPlayerActivity.open($, model.getId(), model.getSession(), model.getItem());
            } else {
                LessonPlayerActivity.open(this, model.getId());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded here rather than in onInit so progress saved while a player was
        // open appears on return.
        List<LessonPlayHistoryModel> list = LessonPlayHistoryModel.list();
        adapter.setDataSource(list);
        tvEmpty.visible(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static class HistoryAdapter extends MQRecyclerViewAdapter<HistoryAdapter.HistoryViewHolder, LessonPlayHistoryModel> {
        public HistoryAdapter(MQManager $) {
            super($);
        }

        @Override
        public int onLayout() {
            // This is the same row layout as the article list; the tag and hits views carry the
            // position and play time here.
            return R.layout.adapter_artcile_list;
        }

        @Override
        public void onBind(HistoryViewHolder holder, int position, LessonPlayHistoryModel model) {
            holder.ivImage.loadImage(model.getImage());
            holder.tvTitle.text(model.getTitle());
            // The position reads as session.item followed by the item's title; for example,
            // session 2, item 3 gives "看到 2.3 " and then the title.
            holder.tvTag.text("看到 " + model.getSession() + "." + model.getItem() + " " + model.getItemTitle());
            // The play time is stored in seconds; multiplying by 1000 gives the milliseconds the
            // date parser takes, which is then formatted to the minute.
            holder.tvHits.text($.util().date().toString($.util().date().parse(model.getPlayTime() * 1000), "yyyy-MM-dd HH:mm"));
        }

        public static class HistoryViewHolder extends MQRecyclerViewHolder {
            @MQBindElement(R.id.iv_image)
            ProElement ivImage;
            @MQBindElement(R.id.tv_title)
            ProElement tvTitle;
            @MQBindElement(R.id.tv_tag)
            ProElement tvTag;
            @MQBindElement(R.id.tv_hits)
            ProElement tvHits;

            public HistoryViewHolder(MQElement $) {
                super($);
            }
        }
    }
}
