package com.mimevan.word.main.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.LessonSessionAdapter;
import com.mimevan.word.model.response.LessonModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

/**
 * The WeLesson catalogue: the lesson's sessions and items, the playing one marked. Choosing an
 * item plays it in the WeLesson player, which then closes this dialog.
 */
public class SelectWeLessonItemDialog extends BaseDialog {
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    LessonSessionAdapter adapter;

    public SelectWeLessonItemDialog(MQManager $, LessonModel lessonModel, int session, int item) {
        super($);
        adapter = new LessonSessionAdapter($);
        adapter.setDataSource(lessonModel.getSessions());
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_select_welesson_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvMain.toRecycleView().setLayoutManager(new LinearLayoutManager(getContext()));
        rvMain.toRecycleView().setAdapter(adapter);
    }

    /** Redraws the playing mark after the player moved to another item. */
    public void notifyUpdateData() {
        adapter.notifyDataSetChanged();
    }
}
