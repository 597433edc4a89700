/*
 * Shows commission log entries in pages of 20, with pull-to-refresh and load-more. onInit builds
 * an MQRefreshManager over rv_list whose listener sends both gestures to load. load asks
 * CommissionManager for the refresh manager's current page and page size, then hands the result
 * back to that refresh manager.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.CommissionLogAdapater;
import com.mimevan.word.main.widget.JPFooterView;
import com.mimevan.word.main.widget.JPHeaderView;

import java.util.List;

import g8.ManagerCallback;
import j8.CommissionManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class CommissionLogActivity extends BaseMainActivity {

    CommissionManager commissionManager;

    @MQBindElement(R.id.rl_list)
    ProElement rl_list;

    @MQBindElement(R.id.rv_list)
    ProElement rv_list;
    /**
     * Created in onInit before the first load, because load reads its page and page size.
     */
    MQRefreshManager<CommissionLogAdapater> refreshManager;

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionLogActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_log;
    }

    /**
     * refresh is true for the first fill and for a pull, and false for load-more; it is passed on
     * to loadData or error so the refresh manager can tell a reload from a next-page fetch.
     */
    void load(boolean showLoading, boolean refresh) {
        if (showLoading)
            $.openLoading();

        commissionManager.loadCommissionLog(refreshManager.getPage(), refreshManager.getPageSize(), new ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {

                // closeLoading runs only on refresh calls, while openLoading depends on
                // showLoading; every caller here passes showLoading as false.
                if (refresh)
                    $.closeLoading();

                if (result.succeeded()) {
                    List commissionLogModelList = result.dataAs(List.class);

                    refreshManager.loadData(refresh, commissionLogModelList);
                } else {

                    refreshManager.error(refresh);
                }
            }
        });
    }

    @Override
    protected void onInit() {
        this.showNavBar("佣金明细", true);

        commissionManager = CommissionManager.newInstance($);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);


        rv_list.toRecycleView().setLayoutManager(linearLayoutManager);

        // Page size 20 set here is the value load later reads back through getPageSize.
        refreshManager = $.createRefreshManager(CommissionLogAdapater.class, rv_list, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }
        }, new JPFooterView($.getContext()));

        // The custom header is set on rl_list seen as an MQRefreshLayout, while the footer goes to
        // the refresh manager.
        rl_list.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        // The first fill goes through the refresh path without a loading dialog.
        load(false, true);
    }
}
