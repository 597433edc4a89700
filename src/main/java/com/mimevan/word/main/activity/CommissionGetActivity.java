/*
 * Runs the commission withdrawal screen: it loads commission info, shows the real balance and the
 * minimum, fills the payout and contact fields from stored props, then checks and submits a
 * withdrawal when the button is tapped. Both click handlers are attached only inside the success
 * branch of loadCommissionInfo, so they capture that one CommissionInfoModel for every later
 * check. On submit, the amount, payout and contact fields are checked in that order, a text
 * summary is built, and withdrawCommission is called while a loading indicator shows until its
 * callback arrives.
 */
package com.mimevan.word.main.activity;

import android.widget.EditText;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.CommissionInfoModel;

import g8.ManagerCallback;
import i8.UserAuthManager;
import j8.CommissionManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class CommissionGetActivity extends BaseMainActivity {

    @MQBindElement(R.id.et_get_money)
    ProElement et_get_money;

    @MQBindElement(R.id.tv_get_money_all)
    ProElement tv_get_money_all;

    @MQBindElement(R.id.et_get_zhifubao)
    ProElement et_get_zhifubao;

    @MQBindElement(R.id.et_get_weixin)
    ProElement et_get_weixin;

    @MQBindElement(R.id.et_conn_qq)
    ProElement et_conn_qq;

    @MQBindElement(R.id.et_conn_weixin)
    ProElement et_conn_weixin;

    @MQBindElement(R.id.btn_get_money)
    ProElement btn_get_money;

    @MQBindElement(R.id.tv_money)
    ProElement tv_money;

    UserAuthManager userAuthManager;

    /**
     * Created in onInit and shared by the info load and the withdrawal request.
     */
    CommissionManager commissionManager;

    /**
     * Starts this screen with an animated transition from the manager's current activity, taken as
     * a BaseMainActivity.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionGetActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_get;
    }

    @Override
    protected void onInit() {
        // Nothing on this screen is filled in when result.succeeded() is false; no error is shown and the
        // activity stays open.
        this.showNavBar("佣金提现", true);

        userAuthManager = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth();

        commissionManager = CommissionManager.newInstance($);

        commissionManager.loadCommissionInfo(new ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(result.succeeded()) {
                    CommissionInfoModel commissionInfoModel = result.dataAs(CommissionInfoModel.class);

                    tv_money.text(commissionInfoModel.getBalanceRealStr() + "元");

                    // The fill-all tap copies the balance string without the 元 suffix, so the
                    // submit check can parse it straight back as a number.
                    tv_get_money_all.click((it)->{
                        et_get_money.text(commissionInfoModel.getBalanceRealStr());
                    });

                    // Values saved by an earlier submission that passed validation fill these
                    // fields; on first use they hold whatever $.prop returns for an unset key.
                    String et_get_zhifubaoProp = $.prop("commission_get_zhifubao", String.class);

                    String et_get_weixinProp = $.prop("commission_get_weixin", String.class);
                    String et_conn_qqProp = $.prop("commission_conn_qq", String.class);
                    String et_conn_weixinProp = $.prop("commission_conn_weixin", String.class);

                    et_get_zhifubao.text(et_get_zhifubaoProp);
                    et_get_weixin.text(et_get_weixinProp);
                    et_conn_qq.text(et_conn_qqProp);
                    et_conn_weixin.text(et_conn_weixinProp);

                    et_get_money.toView(EditText.class).setHint("最少提现" + commissionInfoModel.getCommissionMin() + "元");

                    btn_get_money.click((MQElement it)->{
                        String et_get_money_str = et_get_money.text();
                        String et_get_zhifubao_str = et_get_zhifubao.text();
                        String et_get_weixin_str = et_get_weixin.text();
                        String et_conn_qq_str = et_conn_qq.text();
                        String et_conn_weixin_str = et_conn_weixin.text();

                        // A blank amount is rejected here with its own alert, before parsing is
                        // tried.
                        if ($.util().str().isBlank(et_get_money_str)) {
                            $.alert("请输入提现金额");
                            return;
                        }

                        // The amount must lie between commissionMin and balanceReal: with min 10
                        // and balance 50, 60 fails the balance check, 5 fails the minimum and 30
                        // passes; text such as "12a" makes parseDouble throw and lands in the
                        // catch.
                        try {
                            double get_money = Double.parseDouble(et_get_money_str);

                            if (get_money > commissionInfoModel.getBalanceReal()) {
                                $.alert("账户余额不足");
                                return;
                            }

                            if (get_money < commissionInfoModel.getCommissionMin()) {
                                $.alert("提现条件不满足要求");
                                return;
                            }


                        } catch (Exception e) {

                            $.alert("请输入正确的提现金额");
                            return;
                        }



                        // Either member of each pair is enough: one payout account and one contact
                        // must be non-blank.
                        if($.util().str().isBlank(et_get_zhifubao_str) && $.util().str().isBlank(et_get_weixin_str)) {
                            $.alert("必须要输入一项正确的提现方式");
                            return;
                        }

                        if($.util().str().isBlank(et_conn_qq_str) && $.util().str().isBlank(et_conn_weixin_str)) {
                            $.alert("必须要输入一项正确的联系方式");
                            return;
                        }

                        // Withdrawal and contact details sent along with the request; each is remembered for next time
                        String content = "";

                        // With only Alipay "a" and QQ "1" filled, content becomes
                        // "提现支付宝：a；联系QQ：1；". The props are written before the request is sent, so
                        // they persist even if withdrawCommission fails.
                        if($.util().str().isNotBlank(et_get_zhifubao_str)) {
                            content += "提现支付宝：" + et_get_zhifubao_str + "；";

                            $.prop("commission_get_zhifubao", et_get_zhifubao_str);
                        }

                        if($.util().str().isNotBlank(et_get_weixin_str)) {
                            content += "提现微信号：" + et_get_weixin_str + "；";

                            $.prop("commission_get_weixin", et_get_weixin_str);
                        }

                        if($.util().str().isNotBlank(et_conn_qq_str)) {
                            content += "联系QQ：" + et_conn_qq_str + "；";

                            $.prop("commission_conn_qq", et_conn_qq_str);
                        }

                        if($.util().str().isNotBlank(et_conn_weixin_str)) {
                            content += "联系微信号：" + et_conn_weixin_str + "；";

                            $.prop("commission_conn_weixin", et_conn_weixin_str);
                        }

                        $.openLoading();
                        // The amount goes out as the raw typed string, not the parsed double, so
                        // "30.0" is sent as "30.0".
                        commissionManager.withdrawCommission(et_get_money_str, content, new ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult result) {

                                // The indicator opened before the request is closed on both
                                // success and failure.
                                $.closeLoading();

                                if(result.succeeded()) {

                                    // On success the screen finishes only once the user dismisses
                                    // the alert; on failure it stays open for another try.
                                    $.alert(result.messageOrData(), new MQAlert.MQOnClickListener() {
                                        @Override
                                        public void onClick() {
                                            finish();
                                        }
                                    });

                                } else {
                                    $.alert(result.messageOrData());
                                }

                            }
                        });

                    });
                }
            }
        });
    }
}
