/*
 * Commission screen with two modes. onResume picks the mode each time from the logged-in user. An
 * agent sees a profile panel with commission figures and tiles that open the customer, log, list,
 * QR-code, link and withdrawal screens. Any other user, or no user, sees a join panel with an
 * offer image; tapping it creates an order and opens CoinOrderActivity. onInit hides both panels
 * and sets up the three managers that onResume reads. All server data arrives through
 * g8.ManagerCallback results and is written to the bound views inside those callbacks.
 */
package com.mimevan.word.main.activity;

import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.CoinChangeModel;
import com.mimevan.word.model.response.CommissionInfoModel;
import com.mimevan.word.model.response.OrderModel;
import com.mimevan.word.model.response.UserModel;

import i8.UserAuthManager;
import i8.WalletManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class CommissionActivity extends BaseMainActivity {

    @MQBindElement(R.id.pic)
    ProElement pic;
    /**
     * walletManager and userAuthManager come from ManagerLocator in onInit. commissionManager is
     * made with newInstance. onResume uses all three.
     */
    WalletManager walletManager;
    j8.CommissionManager commissionManager;
    UserAuthManager userAuthManager;

    @MQBindElement(R.id.ll_info)
    ProElement ll_info;
    @MQBindElement(R.id.sv_join)
    ProElement sv_join;
    @MQBindElement(R.id.iv_avatar)
    ProElement iv_avatar;
    @MQBindElement(R.id.tv_nickname)
    ProElement tv_nickname;
    @MQBindElement(R.id.tv_agent_time)
    ProElement tv_agent_time;
    @MQBindElement(R.id.tv_balance)
    ProElement tv_balance;
    @MQBindElement(R.id.tv_tixian)
    ProElement tv_tixian;

    @MQBindElement(R.id.tv_leiji)
    ProElement tv_leiji;
    @MQBindElement(R.id.tv_dongjie)
    ProElement tv_dongjie;
    @MQBindElement(R.id.tv_customers)
    ProElement tv_customers;

    @MQBindElement(R.id.ll_commission_customer)
    ProElement ll_commission_customer;
    @MQBindElement(R.id.ll_commission_log)
    ProElement ll_commission_log;
    @MQBindElement(R.id.ll_commission_list)
    ProElement ll_commission_list;
    @MQBindElement(R.id.ll_commission_ercode)
    ProElement ll_commission_ercode;
    @MQBindElement(R.id.ll_commission_link)
    ProElement ll_commission_link;

    public CommissionActivity() {

    }

    /**
     * Other screens call this to open the screen. It needs a MQManager whose getActivity can
     * return a BaseMainActivity.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionActivity.class);
    }

    @Override
    protected void onInit() {
        // This title shows only briefly, because onResume replaces it with a title for one of the
        // two modes.
        showNavBar("分销管理", true);

        // Both panels start hidden, so neither one flashes before onResume has checked the user.
        sv_join.visible(View.GONE);
        ll_info.visible(View.GONE);

        walletManager = com.mimevan.word.manager.ManagerLocator.forContext($).wallet();
        userAuthManager = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth();

        commissionManager = j8.CommissionManager.newInstance($);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The user is read again on every resume. Someone who logs in or becomes an agent on
        // another screen gets the right panel on return.
        final UserModel userInfo = userAuthManager.loggedInUser();

        // A null user takes the else branch, the same as a logged-in user who is not an agent.
        if(userInfo!=null && userInfo.isAgent()){
            showNavBar("我的分销", true);
            sv_join.visible(View.GONE);
            ll_info.visible(View.VISIBLE);

            iv_avatar.loadImageFadeIn(userInfo.getAvatar(), true);
            tv_nickname.text(userInfo.getNickName());

            // The same $ is passed to each target screen's open method. These listeners are set
            // again on every resume.
            ll_commission_customer.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    CommissionCustomerActivity.open($);
                }
            });

            ll_commission_log.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    CommissionLogActivity.open($);
                }
            });

            ll_commission_ercode.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    CommissionErcodeActivity.open($);
                }
            });

            ll_commission_link.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    CommissionLinkActivity.open($);
                }
            });

            ll_commission_list.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    CommissionListActivity.open($);
                }
            });

            // tv_tixian works as a button and opens CommissionGetActivity.
            tv_tixian.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    CommissionGetActivity.open($);
                }
            });

            // The figures are filled only when result.succeeded() is true. Otherwise the labels keep their
            // earlier text.
            commissionManager.loadCommissionInfo(new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    if(result.succeeded()){
                        // The figures below are written as returned, apart from the suffixes added
                        // to three of them.
                        CommissionInfoModel commissionInfo = result.dataAs(CommissionInfoModel.class);
                        tv_agent_time.text(commissionInfo.getAgentStrTime());
                        tv_balance.text(commissionInfo.getBalanceRealStr());

                        // The two amounts get a 元 suffix. For example, a fee string of "12.50"
                        // shows as "12.50元".
                        tv_leiji.text(commissionInfo.getCommissionFeeStr()+"元");
                        tv_dongjie.text(commissionInfo.getCommissionFreezeFeeStr()+"元");

                        // The customer count is joined with a suffix. For example, 3 shows as
                        // "3个客户".
                        tv_customers.text(commissionInfo.getCustomers()+"个客户");
                    }
                }
            });
        }else{
            showNavBar("加入分销商", true);
            // The right-hand nav text opens the commission list even for a user who is not an
            // agent. It also shows a toast.
            getNavBar().setRightText("查看佣金列表");
            getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    CommissionListActivity.open($);
                    $.toast("查看佣金列表");
                }
            });
            // The panels are the reverse of the agent branch: the join panel shows and the info
            // panel is hidden.
            sv_join.visible(View.VISIBLE);
            ll_info.visible(View.GONE);


            // If result.succeeded() is false, the whole screen closes, because the join panel has nothing
            // to show without this response.
            walletManager.loadAgentOffer(new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    if(result.succeeded()){
                        // coinChange is captured by the click listener below, so a tap uses the
                        // offer from this response.
                        CoinChangeModel coinChange = result.dataAs(CoinChangeModel.class);
                        pic.loadImage(coinChange.getImage());

                        pic.click(new MQElement.MQOnClickListener() {
                            @Override
                            public void onClick(MQElement element) {
                                // The tap goes no further here when userAuthManager.requireLogin() is false.
                                if(userAuthManager.requireLogin()){
                                    // closeLoading is the first call in the callback, so the
                                    // loading indicator closes on both success and failure.
                                    $.openLoading();
                                    walletManager.createOrder(coinChange.getAction(), new g8.ManagerCallback() {
                                        @Override
                                        public void onResult(f8.ManagerResult result) {
                                            $.closeLoading();
                                            if(result.succeeded()){
                                                OrderModel order = result.dataAs(OrderModel.class);
                                                // Opens the order screen with the order id from the
                                                // createOrder response.
                                                CoinOrderActivity.open($.getActivity(BaseActivity.class),
                                                        order.getOrderid());
                                            }else{
                                                // On failure, the text from messageOrData is shown
                                                // as a toast, and the user stays on this screen.
                                                $.toast(result.messageOrData());
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }else{
                        // CommissionActivity.this is needed because a bare finish() inside the
                        // anonymous callback does not refer to the activity.
                        CommissionActivity.this.finish();
                    }
                }
            });
        }
    }
}
