/*
 * Lists a lesson's sessions in a vertical RecyclerView that serves as the scrollable part of a
 * HeaderScrollHelper container. The lesson arrives through setLesson, and both setLesson and
 * onInit call dataInViews, which waits until the list view and the lesson both exist. onInit also
 * records a stats event each time it runs. getSessionAdapter exposes the adapter, which stays null
 * until dataInViews has filled the list once.
 */
package com.mimevan.word.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.LessonSessionAdapter;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.LessonModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonOutlineFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    @MQBindElement(R.id.rv_lesson_session)
    ProElement rvSession;

    ScrollView scrollView;

    LessonModel lessonModel;

    LessonSessionAdapter sessionAdapter;


    /**
     * Returns until both the list view and the lesson exist. The adapter and layout are made once
     * per list view; after that a new lesson just swaps the data and notifies the adapter.
     */
    void dataInViews(){
        if(rvSession == null || lessonModel == null) return ;

        // The adapter is rebuilt when none exists yet, or when the current RecyclerView has no
        // adapter. The second case covers a freshly bound view after rebinding, where
        // sessionAdapter still holds the previous one.
        if(sessionAdapter == null || rvSession.toView(RecyclerView.class).getAdapter() == null) {
            sessionAdapter = new LessonSessionAdapter($);

            sessionAdapter.setDataSource(lessonModel.getSessions());

            rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
            // Nested scrolling is turned off so the list scrolls together with the header
            // container.
            rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            rvSession.toRecycleView().setLayoutManager(manager);

        }else{
            sessionAdapter.setDataSource(lessonModel.getSessions());
            sessionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getScrollableView() {
        // Returns the list itself when it is bound; otherwise a single cached empty ScrollView is
        // created on first use, so the helper never receives null.
        if(rvSession != null) {
            return rvSession.toView();
        }else if(scrollView == null){
            scrollView = new ScrollView($.getContext());
        }

        return scrollView;
    }

    @Override
    public void onInit(MQElement ctrlView) {
        dataInViews();

        // Recorded on every onInit, including when no lesson has been set yet.
        ManagerLocator.forContext($).stats().recordEvent("101", "进入视频页面目录");
    }

    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        dataInViews();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_outline;
    }

    /**
     * Returns null until dataInViews has run with both a bound list and a lesson.
     */
    public LessonSessionAdapter getSessionAdapter() {
        return sessionAdapter;
    }
}
