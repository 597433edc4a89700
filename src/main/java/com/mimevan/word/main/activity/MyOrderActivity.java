/*
 * Lists the user's orders page by page, 20 per page, with pull-to-refresh and load-more. It swaps
 * in an empty-state view when the list has no rows. The refresh callbacks and the first load in
 * onInit all go through load, which asks OrderManager for the refresh manager's current page.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.MyOrderAdapter;
import com.mimevan.word.main.widget.JPFooterView;
import com.mimevan.word.main.widget.JPHeaderView;

import j8.OrderManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class MyOrderActivity extends BaseMainActivity{

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.ll_no_data)
    ProElement ll_no_data;

    MQRefreshManager<MyOrderAdapter> refreshManager;

    int pageSize = 20;

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(MyOrderActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_order;
    }

    /**
     * showLoading toggles the loading indicator. reset picks between replacing the list and adding
     * the page to it.
     */
    void load(final boolean showLoading, final boolean reset) {

        if(showLoading) {
            openLoading();
        }

        OrderManager.newInstance($).loadMyOrders(refreshManager.getPage(), refreshManager.getPageSize(), new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(showLoading) {
                    closeLoading();
                }

                if(result.succeeded()) {
                    refreshManager.loadData(reset, result.dataAs(List.class));
                } else {
                    refreshManager.error(reset);
                }

                // Checked after every response, success or failure. If the adapter holds no rows,
                // for example after a failed first load or an empty first page, the empty view
                // replaces the list. Otherwise the list is shown and the empty view hidden.
                if(refreshManager.getAdapter().getDataSize() == 0) {
                    ll_no_data.visible(View.VISIBLE);
                    rl_main.visible(View.GONE);
                }
                else {
                    ll_no_data.visible(View.GONE);
                    rl_main.visible(View.VISIBLE);
                }


            }
        });


    }

    @Override
    protected void onInit() {

        showNavBar("我的订单", true);

        rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        // Pull and load-more call load(false, ...), so no loading indicator covers the list.
        refreshManager = $.createRefreshManager(MyOrderAdapter.class, rv_main, pageSize, new MQRefreshManager.MQRefreshListener(){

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

        // The first load shows the loading indicator and resets the list.
        load(true, true);

    }


}
