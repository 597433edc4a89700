/*
 * Lists goods from the wallet manager in a three-column grid, with a user gold panel above it.
 * onInit records the start of a stats visit, hides the panel's recharge button, opens the loading
 * overlay and requests the goods. The callback closes the overlay and either fills the grid or
 * toasts the message and finishes the page. An order_pay_success event makes the gold panel
 * reload.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.CoinRechargeAdapter;
import com.mimevan.word.manager.ManagerLocator;

import i8.WalletManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQEventManager;

public class CoinRechargeActivity extends BaseMainActivity {

    /**
     * Assigned in onInit and null until then.
     */
    WalletManager walletManager;

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.rv_recharge_gold)
    ProElement rvRechargeGold;

    CoinRechargeAdapter coinRechargeAdapter;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(CoinRechargeActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The page id and label must match the recordEventStart call in onInit, so both ends of the visit
        // are counted under the same page.
        ManagerLocator.forContext($).stats().recordEventEnd("700","进入充值页面");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_recharge;
    }

    @Override
    protected void onInit() {
        ManagerLocator.forContext($).stats().recordEventStart("700","进入充值页面");
        showNavBar("学习币充值", true);

        walletManager = ManagerLocator.forContext($).wallet();
        givUser.toGoldInfoView().hideButtonRecharge();

        // The overlay stays up until the goods callback runs, whether the load succeeds or fails.
        $.openLoading();
        walletManager.loadGoods(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult apiResult) {
                $.closeLoading();
                if(apiResult.succeeded()) {
                    coinRechargeAdapter = new CoinRechargeAdapter($);
                    // The data is taken as a raw List, so the adapter decides how to read its
                    // elements.
                    coinRechargeAdapter.setDataSource(apiResult.dataAs(List.class));
                    rvRechargeGold.toView(RecyclerView.class).setAdapter(coinRechargeAdapter);
                    // Three columns: five goods fill one row of three and one row of two.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager($.getContext(), 3);
                    rvRechargeGold.toView(RecyclerView.class).setLayoutManager(gridLayoutManager);
                    // Turning off nested scrolling makes the grid scroll with its parent rather
                    // than on its own.
                    rvRechargeGold.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                }
                else {
                    $.toast(apiResult.messageOrData());
                    // A failed load ends the page after the toast, so the grid is never shown
                    // empty.
                    finish();
                }
            }
        });

        // After a payment only the gold panel is reloaded, and the goods grid stays as it was
        // loaded.
        $.setEvent("order_pay_success", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                givUser.toGoldInfoView().reload();
            }
        });
    }
}
