/*
 * Shows the commission list: onInit gives the recycler a vertical linear layout, loads the whole
 * list in one call, and attaches a CommissionListAdapater filled with the result.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.CommissionListAdapater;

import java.util.List;

import g8.ManagerCallback;
import j8.CommissionManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class CommissionListActivity extends BaseMainActivity {

    CommissionManager commissionManager;

    @MQBindElement(R.id.rv_list)
    ProElement rv_list;

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionListActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_list;
    }

    @Override
    protected void onInit() {
        this.showNavBar("佣金列表", true);

        commissionManager = CommissionManager.newInstance($);

        // The layout manager is set right away, while the adapter is attached only after data
        // arrives, so the list stays empty until the load succeeds.
        rv_list.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));

        CommissionListAdapater commissionListAdapater = new CommissionListAdapater($);

        commissionManager.loadCommissionList(new ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(result.succeeded()) {
                    // The data is taken as a raw List, so the element type is not checked here and
                    // must match what the adapter reads.
                    commissionListAdapater.setDataSource(result.dataAs(List.class));
                    rv_list.toRecycleView().setAdapter(commissionListAdapater);

                } else {
                    // A failed result closes the screen instead of leaving an empty
                    // list.
                    finish();
                }
            }
        });
    }
}
