/*
 * Shows one page of customers at a given level in a plain vertical list. The adapter is installed
 * empty first and filled when the reply to loadCustomers arrives.
 */
package com.mimevan.word.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.CommissionLogAdapater;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * One tab of the agent's customers: those of level 1 (brought by the agent) or 2 (brought by
 * them).
 */
public class CommissionCustomerFragment extends BaseFragment {
    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    /**
     * Level and page go into the arguments, so a fragment re-created by the system still has them
     * when onInit reads them back.
     */
    public static CommissionCustomerFragment instance(int level, int page) {
        CommissionCustomerFragment fragment = new CommissionCustomerFragment();
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_commission_customer;
    }

    @Override
    public void onInit(MQElement root) {
        CommissionLogAdapater adapter = new CommissionLogAdapater($);
        rvList.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        rvList.toRecycleView().setAdapter(adapter);
        // Level and page are read back from the arguments set in instance(). On failure the list
        // stays empty and only the message is toasted.
        j8.CommissionManager.newInstance($).loadCustomers(getArguments().getInt("level"), getArguments().getInt("page"), 100, result -> {
            if (result.succeeded()) {
                adapter.setDataSource(result.dataAs(List.class));
            } else {
                $.toast(result.messageOrData());
            }
        });
    }
}
