/*
 * Shows the VIP purchase screen. On init it starts a statistics event, sets up the nav bar, the
 * user header and a pay-success listener, then hides the main layout behind a loading indicator
 * while the wallet manager loads the VIP plans. When the plans arrive they are filtered for the
 * logged-in user, the matching perks panel is shown, the adapter is wired to the recycler view and
 * the order button, and the layout is revealed; a failed load toasts and closes the screen. The
 * order button creates an order for the selected plan and hands its id to CoinOrderActivity.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.VipAdapter;
import com.mimevan.word.main.view.GoldInfoView;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AuthResultModel;
import com.mimevan.word.model.response.CoinChangeModel;
import com.mimevan.word.model.response.OrderModel;
import com.mimevan.word.model.response.UserModel;

import i8.WalletManager;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;

public class VipActivity extends BaseMainActivity {
    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.rv_vip)
    ProElement rv_vip;

    @MQBindElement(R.id.btn_order)
    ProElement btn_order;

    @MQBindElement(R.id.tv_vip_due)
    ProElement tvVipDue;

    @MQBindElement(R.id.ll_vip_tequan)
    ProElement ll_vip_tequan;

    @MQBindElement(R.id.ll_vip_all_tequan)
    ProElement ll_vip_all_tequan;

    /**
     * Created only after the plan list loads successfully; the order button and item clicks read
     * the current selection from it.
     */
    VipAdapter vipAdapter;

    WalletManager walletManager;

    /**
     * Acts only for a logged-in user. A user who is not a supreme forever VIP is sent to
     * PurchaseVipActivity, a supreme forever VIP gets a toast instead, and a logged-out caller
     * gets no feedback.
     */
    public static void open(MQManager $) {
        if(ManagerLocator.forContext($).userAuth().isUserLoggedIn()) {
            if(!ManagerLocator.forContext($).userAuth().loggedInUser().isSupreForeverVip()) {
                $.getActivity(BaseActivity.class).startActivityAnimate(PurchaseVipActivity.class);

                return;
            }

            $.toast("您已开通最高权限，无需再次开通");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the statistics event opened in onInit, so the id and label must match the recordEventStart
        // call exactly.
        ManagerLocator.forContext($).stats().recordEventEnd("5000","进入购买VIP页面");
    }

    @Override
    protected void onInit() {
        ManagerLocator.forContext($).stats().recordEventStart("5000","进入购买VIP页面");
        showNavBar("开通VIP特权", true);
        showNavBarRightButton(R.mipmap.nav_icon_service_dark, (MQElement view) -> {
            ManagerLocator.forContext($).customerService().openServiceScreen();
        });

        walletManager = ManagerLocator.forContext($).wallet();

        givUser.toGoldInfoView().showUserInfo();

        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel authResultModel) {
                // The header can report after the activity has started finishing; returning here
                // avoids writing to its views.
                if($.getActivity().isFinishing()) {
                    return;
                }

                // A missing result or a forever VIP has no expiry, so the due-date line is
                // cleared; otherwise the expiry is shown when the user is an Nvip or a Vip.
                if(authResultModel == null || authResultModel.getUser().isForeverVip()) {
                    tvVipDue.text("");
                } else {
                    if(authResultModel.getUser().isNvip()) {
                        tvVipDue.text("（VIP到期时间：" + authResultModel.getUser().getVipTime() + "）");
                    }

                    if(authResultModel.getUser().isVip()) {
                        tvVipDue.text("（VIP到期时间：" + authResultModel.getUser().getVipTime() + "）");
                    }
                }
            }
        });

        // When order_pay_success is fired, the purchase is complete and this screen closes.
        $.setEvent("order_pay_success",new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                finish();
            }
        });

        // The content stays hidden until the plan callback either reveals it or closes the screen.
        rl_main.visible(View.GONE);
        $.openLoading();

        walletManager.loadVipPlans(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if($.getActivity().isFinishing()) {
                    return;
                }

                $.closeLoading();

                if(result.succeeded()) {
                    vipAdapter = new VipAdapter($, true);

                    // The unchecked cast relies on the wallet manager delivering CoinChangeModel
                    // elements; this list is changed in place below.
                    List<CoinChangeModel> coinChangeModels = result.dataAs(List.class);

                    boolean hasNormalPlan = false;

                    List<CoinChangeModel> filteredNormals = new ArrayList<>();

                    UserModel user = ManagerLocator.forContext($).userAuth().loggedInUser();

                    // For a user who is an Nvip and a normal forever VIP, every plan whose action
                    // contains "normal" is collected here and removed below. Example: for such a
                    // user, actions normal_year and super_year leave only super_year.
                    if(user != null && user.isNvip() && user.isNormalForeverVip()) {
                        for(CoinChangeModel model : coinChangeModels) {
                            if(model.getAction().contains("normal")) {
                                filteredNormals.add(model);
                            }
                        }
                    }

                    if(filteredNormals.size() > 0) {
                        for(CoinChangeModel model : filteredNormals) {
                            coinChangeModels.remove(model);
                        }
                    }

                    // Checked after the removal. Any remaining normal plan shows the full perks
                    // panel ll_vip_all_tequan, and none shows ll_vip_tequan; in the example above
                    // hasNormalPlan stays false.
                    for(CoinChangeModel model : coinChangeModels) {
                        if(model.getAction().contains("normal")) {
                            hasNormalPlan = true;

                            break;
                        }
                    }

                    if(hasNormalPlan) {
                        ll_vip_tequan.visible(View.GONE);
                        ll_vip_all_tequan.visible(View.VISIBLE);
                    } else {
                        ll_vip_all_tequan.visible(View.GONE);
                        ll_vip_tequan.visible(View.VISIBLE);
                    }

                    vipAdapter.setDataSource(coinChangeModels);

                    rv_vip.toView(RecyclerView.class).setAdapter(vipAdapter);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());

                    rv_vip.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);

                    rv_vip.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    vipAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<CoinChangeModel>() {
                        @Override
                        public void onItemClick(int index, CoinChangeModel coinChangeModel) {
                            // The selection is updated first, so both the button text and a later
                            // order use the clicked plan.
                            vipAdapter.setSelect(index);

                            btn_order.childAt(0).text("需支付" + coinChangeModel.getCost() + "元，点击立即下单 >>");
                        }
                    });

                    // Shows the price of the plan the adapter reports as selected before any
                    // click, so getSelectModel must not return null at this point.
                    btn_order.childAt(0).text("需支付" + vipAdapter.getSelectModel().getCost() + "元，点击立即下单 >>");

                    btn_order.click((MQElement view) -> {
                        $.openLoading();

                        // The selected plan's action string says what to order. On success the
                        // returned OrderModel's order id opens CoinOrderActivity; on failure the
                        // message is toasted and the user stays on this screen.
                        walletManager.createOrder(vipAdapter.getSelectModel().getAction(), new g8.ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult result) {
                                $.closeLoading();

                                if(result.succeeded()) {
                                    CoinOrderActivity.open($.getActivity(BaseActivity.class), result.dataAs(OrderModel.class).getOrderid());
                                } else {
                                    $.toast(result.messageOrData());
                                }
                            }
                        });
                    });

                    rl_main.visible(View.VISIBLE);
                } else {
                    // Without plans there is nothing to show, so the screen closes after the
                    // toast.
                    $.toast(result.messageOrData());

                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the user header each time the screen comes back, for example after returning
        // from CoinOrderActivity.
        reloadGoldInfo();
    }

    /**
     * Does nothing while givUser is unbound, because the field is null then.
     */
    public void reloadGoldInfo() {
        if(givUser != null) {
            givUser.toGoldInfoView().reload();
        }
    }
}
