/*
 * Shows a coin task page with a gold panel, a list of day tasks and an optional section of
 * new-user tasks. onInit records the start of a stats visit, opens one loading overlay and starts
 * both task loads without waiting for either. Each callback closes the overlay, so it goes away
 * when the first load returns. Each list gets its own vertical RecyclerView and adapter. If either
 * load fails, the page toasts the message and finishes.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.CoinTaskAdapter;
import com.mimevan.word.main.view.GoldInfoView;
import com.mimevan.word.manager.ManagerLocator;

import i8.TaskManager;
import i8.UserAuthManager;

import java.util.List;

import m.query.annotation.MQBindElement;

public class CoinTaskActivity extends BaseMainActivity {

    @MQBindElement(R.id.rv_day_task)
    ProElement rvDayTask;

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.ll_new_task)
    ProElement llNewTask;

    @MQBindElement(R.id.rv_newuser_task)
    ProElement rvNewUserTask;

    CoinTaskAdapter dayTaskAdapter;
    CoinTaskAdapter newUserTaskAdapter;

    TaskManager taskManager;
    UserAuthManager userAuthManager;

    public static void open(BaseActivity baseActivity) {
        baseActivity.startActivityAnimate(CoinTaskActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The id and label must match the recordEventStart call in onInit.
        ManagerLocator.forContext($).stats().recordEventEnd("500","点击收藏页面内容");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_task;
    }

    @Override
    protected void onInit() {
        ManagerLocator.forContext($).stats().recordEventStart("500","点击收藏页面内容");

        showNavBar("做任务，赢学习币", true);

        userAuthManager = ManagerLocator.forContext($).userAuth();
        taskManager = ManagerLocator.forContext($).tasks();

        // This one overlay covers both loads below, because neither update method opens one
        // itself.
        openLoading();
        updateDayTask();

        updateNewUserTask();
    }

    /**
     * Every call builds a new adapter for the day tasks. Any failure closes the page.
     */
    public void updateDayTask() {
        taskManager.loadDayTasks(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult apiResult) {
                closeLoading();

                if(apiResult.succeeded()) {

                    // A fresh adapter replaces any earlier list instead of adding rows to it.
                    dayTaskAdapter = new CoinTaskAdapter($);
                    dayTaskAdapter.setDataSource(apiResult.dataAs(List.class));
                    rvDayTask.toView(RecyclerView.class).setAdapter(dayTaskAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
                    rvDayTask.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);
                    rvDayTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                }
                else {
                    // Any failure of the day-task load ends the page, even if the new-user load
                    // succeeds.
                    $.toast(apiResult.messageOrData());
                    finish();
                }
            }
        });
    }

    /**
     * Reloads only the gold panel and leaves both task lists as they are.
     */
    public void updateUserGold() {
        givUser.toView(GoldInfoView.class).reload();
    }

    /**
     * Works like updateDayTask, and also decides whether the llNewTask section is shown. A failure
     * likewise toasts the message and finishes the page.
     */
    public void updateNewUserTask() {
        taskManager.loadNewUserTasks(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult apiResult) {
                $.closeLoading();
                if(apiResult.succeeded()) {
                    List taskModels = apiResult.dataAs(List.class);
                    // Null data and an empty list are treated alike. Zero tasks hide the section,
                    // and three tasks show it with three rows.
                    if(taskModels != null && taskModels.size() > 0) {
                        llNewTask.visible($.VISIBLE);
                        newUserTaskAdapter = new CoinTaskAdapter($);
                        newUserTaskAdapter.setDataSource(taskModels);
                        rvNewUserTask.toView(RecyclerView.class).setAdapter(newUserTaskAdapter);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
                        rvNewUserTask.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);

                        rvNewUserTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                    }
                    else {
                        llNewTask.visible($.GONE);
                    }
                }
                else {
                    $.toast(apiResult.messageOrData());
                    finish();
                }
            }
        });
    }
}
