/*
 * Shows a screen where the user exchanges coins for VIP plans or for download score. onInit opens
 * a stats event, sets up the nav bar and the gold-info header, and then starts two wallet loads;
 * their callbacks fill two RecyclerViews, each with its own CoinChangeAdapter. The main layout
 * stays hidden until the VIP plan load succeeds, and a failure of either load shows the message
 * and finishes the screen. openChange is the gated entry point that checks login and VIP level
 * before it starts the activity, and onDestroy ends the stats event that onInit opened.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.CoinChangeAdapter;
import com.mimevan.word.main.view.GoldInfoView;
import com.mimevan.word.model.response.AuthResultModel;
import com.mimevan.word.model.response.CoinChangeModel;
import com.mimevan.word.model.response.UserModel;

import i8.WalletManager;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class CoinChangeActivity extends BaseMainActivity {
    /**
     * Taken from the manager locator in onInit and used for both loads.
     */
    WalletManager walletManager;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.ll_vip_tequan)
    ProElement ll_vip_tequan;

    @MQBindElement(R.id.ll_vip_all_tequan)
    ProElement ll_vip_all_tequan;

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.rv_change_vip)
    ProElement rvChangeVip;

    CoinChangeAdapter coinConsumeAdapter;

    @MQBindElement(R.id.rv_change_download_score)
    ProElement rvChangeDownloadScore;

    CoinChangeAdapter coinChangeAdapter;

    @MQBindElement(R.id.tv_vip_due)
    ProElement tvVipDue;

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_change;
    }

    public static void openVip(BaseActivity activity) {
        VipActivity.open(new MQManager(activity));
    }

    /**
     * Does nothing when requireLogin returns false. A logged-in user whose isSupreForeverVip is
     * true gets a toast here instead of the screen.
     */
    public static void openChange(BaseActivity activity) {
        MQManager $ = new MQManager(activity);

        if(com.mimevan.word.manager.ManagerLocator.forContext(MQManager.instence(activity)).userAuth().requireLogin()) {
            if(!com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser().isSupreForeverVip()) {
                activity.startActivityAnimate(CoinChangeActivity.class);
            }
            else {
                $.toast("您已开通最高权限，无需兑换VIP");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same id and label as the recordEventStart in onInit, so the two calls pair up.
        com.mimevan.word.manager.ManagerLocator.forContext($)
                .stats()
                .recordEventEnd("600", "进入学习币兑换页面");
    }

    @Override
    protected void onInit() {

        com.mimevan.word.manager.ManagerLocator.forContext($)
                .stats()
                .recordEventStart("600", "进入学习币兑换页面");

        showNavBar("兑换VIP", true);
        showNavBarRightButton(R.mipmap.nav_icon_service_dark, element -> {
            com.mimevan.word.manager.ManagerLocator.forContext($).customerService().openServiceScreen();
        });

        // Hidden until loadVipPlans succeeds; the score load alone never shows it.
        rl_main.visible(View.GONE);
        walletManager = com.mimevan.word.manager.ManagerLocator.forContext($).wallet();


        givUser.toGoldInfoView().showUserInfo();
        givUser.toGoldInfoView().hideButtonChange();
        // The listener sets the VIP due-date label from each AuthResultModel the header delivers.
        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel model) {
                // The due date shows only for a user who is vip or nvip but not forever VIP. A
                // null model, a forever VIP, or a user with neither flag gets an empty label.
                if(model != null && !model.getUser().isForeverVip() && (model.getUser().isVip() || model.getUser().isNvip())) {
                    tvVipDue.text("（VIP到期时间：" + model.getUser().getVipTime() + "）");
                }
                else {
                    tvVipDue.text("");

                }
            }
        });

        // One loading indicator covers both loads, and each callback calls closeLoading as soon as
        // it returns.
        $.openLoading();
        walletManager.loadVipPlans(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                $.closeLoading();
                if(result.succeeded()) {
                    List<CoinChangeModel> list = result.dataAs(List.class);

                    // Matches are collected first and removed afterwards, because removing from
                    // the list inside the for-each loop can throw ConcurrentModificationException.
                    List<CoinChangeModel> removeList = new ArrayList<>();

                    UserModel userModel = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser();
                    // Plans are filtered only for a user who is both nvip and isNormalForeverVip.
                    // For such a user, every plan whose action contains "normal" is dropped, so
                    // with plan A (action containing "normal") and plan B (without), only B
                    // remains.
                    if(userModel != null && userModel.isNvip() && userModel.isNormalForeverVip()) {
                        for(CoinChangeModel changeModel: list) {
                            if(changeModel.getAction().contains("normal")) {
                                removeList.add(changeModel);
                            }
                        }
                    }

                    if(removeList.size() > 0) {
                        for (CoinChangeModel changeModel: removeList) {
                            list.remove(changeModel);
                        }
                    }

                    // Checked after filtering, and it decides which privilege panel is shown. Any
                    // remaining plan with "normal" in its action shows ll_vip_all_tequan, and
                    // otherwise ll_vip_tequan shows; in the example above, B alone leaves
                    // hasNormal false.
                    boolean hasNormal = false;
                    for(CoinChangeModel model: list) {
                        if(model.getAction().contains("normal")) {
                            hasNormal = true;
                            break;
                        }
                    }

                    if(hasNormal) {
                        ll_vip_tequan.visible(View.GONE);
                        ll_vip_all_tequan.visible(View.VISIBLE);
                    }
                    else {
                        ll_vip_all_tequan.visible(View.GONE);
                        ll_vip_tequan.visible(View.VISIBLE);
                    }

                    // This VIP-plan adapter is built with true, while the score adapter below uses
                    // false.
                    coinConsumeAdapter = new CoinChangeAdapter($, true);
                    coinConsumeAdapter.setDataSource(list);
                    rvChangeVip.toView(RecyclerView.class).setAdapter(coinConsumeAdapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    rvChangeVip.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    // Nested scrolling is turned off so that the list moves with its enclosing
                    // scrollable layout instead of scrolling on its own.
                    rvChangeVip.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    rl_main.visible(View.VISIBLE);
                }
                else {
                    $.toast(result.messageOrData());
                    finish();
                }
            }
        });


        // Started right after loadVipPlans without waiting for that callback. It fills only
        // rvChangeDownloadScore and never reveals rl_main.
        walletManager.loadScoreExchanges(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                $.closeLoading();
                if(result.succeeded()) {
                    coinChangeAdapter = new CoinChangeAdapter($, false);
                    coinChangeAdapter.setDataSource(result.dataAs(List.class));
                    rvChangeDownloadScore.toView(RecyclerView.class).setAdapter(coinChangeAdapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    rvChangeDownloadScore.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    rvChangeDownloadScore.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                }
                else {
                    $.toast(result.messageOrData());
                    finish();
                }
            }
        });

    }

    /**
     * Makes the header view fetch its user info again.
     */
    public void reloadGoldInfo() {
        givUser.toGoldInfoView().reload();
    }

}
