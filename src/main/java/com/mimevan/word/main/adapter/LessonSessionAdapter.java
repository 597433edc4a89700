/*
 * Each session row is rebuilt on bind. Its item rows are inflated into llItems, labelled with
 * session and item numbers and a state, and given a click handler that calls play on whichever of
 * the three player screens hosts the adapter.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.LessonPlayerActivity;
import com.mimevan.word.main.activity.WeLessonActivity;
import com.mimevan.word.main.activity.WeLessonPlayerActivity;
import com.mimevan.word.model.response.LessonItemModel;
import com.mimevan.word.model.response.LessonSessionModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * A lesson's outline: each session with its items, the playing one marked, locked ones noted. A
 * tap plays the item (1-based session and item) in the host screen.
 */
public class LessonSessionAdapter extends MQRecyclerViewAdapter<LessonSessionAdapter.LessonSessionViewHolder, LessonSessionModel> {
    public LessonSessionAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_session;
    }

    @Override
    public void onBind(LessonSessionViewHolder holder, int position, LessonSessionModel session) {
        holder.tvName.text(session.getName());
        // Holders are recycled, so old item rows must go before new ones are added; otherwise
        // items from another session would pile up.
        holder.llItems.removeAllChild();
        if (session.getItems() == null) {
            // A session without items shows only its name.
            return;
        }
        for (int i = 0; i < session.getItems().size(); i++) {
            LessonItemModel item = session.getItems().get(i);
            MQElement row = $.layoutInflateResId(R.layout.adapter_lesson_session_item, holder.llItems, false);
            // Numbers are 1-based: position 0 with item index 1 gives 1.2 followed by the item
            // name.
            row.find(R.id.tv_name).text((position + 1) + "." + (i + 1) + " " + item.getName());
            // Playing takes precedence over locked; an unlocked item that is not playing shows no
            // state.
            row.find(R.id.tv_state).text(item.isPlaying() ? "播放中" : item.isNeedLocked() ? "未解锁" : "");
            // Copied into finals so the click lambda captures this row's numbers rather than the
            // loop variable.
            final int sessionNo = position + 1, itemNo = i + 1;
            row.click(element -> {
                // On any other host activity the tap does nothing.
                if ($.getActivity() instanceof LessonPlayerActivity) {
                    $.getActivity(LessonPlayerActivity.class).play(sessionNo, itemNo);
                } else if ($.getActivity() instanceof WeLessonActivity) {
                    $.getActivity(WeLessonActivity.class).play(sessionNo, itemNo);
                } else if ($.getActivity() instanceof WeLessonPlayerActivity) {
                    $.getActivity(WeLessonPlayerActivity.class).play(sessionNo, itemNo);
                }
            });
            holder.llItems.add(row);
        }
    }

    public static class LessonSessionViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_name)
        ProElement tvName;
        @MQBindElement(R.id.ll_items)
        ProElement llItems;

        public LessonSessionViewHolder(MQElement $) {
            super($);
        }
    }
}
