/*
 * Shows the user's works as a paged list with pull-to-refresh and load-more. onInit sets up the
 * recycler and a refresh manager whose callbacks call load. load asks WorksManager for the
 * manager's current page and hands the result back to the manager.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.MyCreatorAdapter;
import com.mimevan.word.main.widget.JPFooterView;
import com.mimevan.word.main.widget.JPHeaderView;

import j8.WorksManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class MyCreatorActivity extends BaseMainActivity{

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    MQRefreshManager<MyCreatorAdapter> refreshManager;

    /**
     * Holds 20 items per page. The value also sets the recycler's item view cache size, so one
     * page's worth of item views is kept.
     */
    int pageSize = 20;

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(MyCreatorActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_creator;
    }

    /**
     * showLoading wraps the request in the loading indicator. reset tells the refresh manager to
     * replace the list (true) or add the page (false). Page and page size are read from
     * refreshManager, so it must exist before the first call. On failure, error(reset) reports the
     * failure to the manager for the same mode.
     */
    void load(boolean showLoading, boolean reset) {

        if(showLoading) {
            openLoading();
        }

        WorksManager.newInstance($).loadWorks(refreshManager.getPage(), refreshManager.getPageSize(), result -> {

            if(showLoading) {
                closeLoading();
            }

            if(result.succeeded()) {
                refreshManager.loadData(reset, result.dataAs(List.class));
            }
            else {
                refreshManager.error(reset);
            }


        });


    }

    @Override
    protected void onInit() {

        showNavBar("我的作品", true);

        rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        rv_main.toMQRecycleView().setItemViewCacheSize(pageSize);
        // Pull-to-refresh and load-more both load without the loading indicator.
        refreshManager = $.createRefreshManager(MyCreatorAdapter.class, rv_main, pageSize, new MQRefreshManager.MQRefreshListener(){

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false, false);
            }
        }, new JPFooterView($.getContext()));
        rl_main.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        // The first load shows the loading indicator and starts from a reset list.
        load(true, true);

    }


}
