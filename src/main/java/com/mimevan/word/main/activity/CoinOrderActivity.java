/*
 * Shows a pending order and lets the user pay it through Alipay or WeChat, copy its order id, or
 * open customer service. open passes the order id as an intent extra, getOrderId reads it back,
 * and onInit loads the order through the wallet manager. Every click handler is attached only
 * inside the success callback and captures the loaded OrderModel, so if the load fails nothing is
 * wired and the screen shows the message and finishes. A successful payment on either path fires
 * "order_pay_success" and finishes the screen, and onDestroy ends the stats event that onInit
 * started.
 */
package com.mimevan.word.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.OrderModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.utils.ThreadUtils;

public class CoinOrderActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_service_customer_qq)
    ProElement tvServiceCustomerQQ;

    @MQBindElement(R.id.tv_copy_orderid)
    ProElement tvCopyOrderid;

    @MQBindElement(R.id.tv_description)
    ProElement tvDescription;

    @MQBindElement(R.id.tv_pay_alipay)
    ProElement tvPayAlipay;

    @MQBindElement(R.id.tv_pay_wx)
    ProElement tv_pay_wx;

    @MQBindElement(R.id.tv_orderid)
    ProElement tvOrderid;

    @MQBindElement(R.id.tv_offline_alipay)
    ProElement tv_offline_alipay;

    @MQBindElement(R.id.ll_order)
    ProElement ll_order;

    /**
     * Intent extra key shared by open and getOrderId.
     */
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_order;
    }

    public static void open(BaseActivity activity, String orderId) {
        Intent intent = new Intent(activity, CoinOrderActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        activity.startActivityAnimate(intent);
    }

    /**
     * Returns null if the activity was started without the extra, and that value is passed
     * unchanged to loadOrder.
     */
    public String getOrderId() {
        return getIntent().getStringExtra(KEY_ORDER_ID);
    }


    public static boolean checkAliPayInstalled(Context context){
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean hasInstalledAlipayClient = componentName != null;
        return hasInstalledAlipayClient;
    }

    /**
     * Scans the installed packages for an exact package-name match and returns at the first hit. A
     * null package list yields false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same id and label as the recordEventStart in onInit, so the two calls pair up.
        com.mimevan.word.manager.ManagerLocator.forContext($)
                .stats()
                .recordEventEnd("5001","进入订单支付页面");
    }

    @Override
    protected void onInit() {
        com.mimevan.word.manager.ManagerLocator.forContext($)
                .stats()
                .recordEventStart("5001","进入订单支付页面");

        showNavBar("订单支付", true);

        // Closed at the top of the callback, before the success check, so it closes on both
        // outcomes.
        $.openLoading();
        com.mimevan.word.manager.ManagerLocator.forContext($).wallet().loadOrder(getOrderId(), new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {

                $.closeLoading();
                if(result.succeeded()) {
                    OrderModel orderModel = result.dataAs(OrderModel.class);



                    // The price is inserted as returned by getPrice, with no formatting applied
                    // here.
                    tvDescription.text("您正在购买" + orderModel.getTitle() + "，需要支付" + orderModel.getPrice() + "元");
                    tvOrderid.text(orderModel.getOrderid());

                    // Tapping the whole order row copies the id through the MQManager clipboard
                    // helper, without a stats event.
                    ll_order.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            $.clipboardText(orderModel.getOrderid());
                            $.toast("订单编号复制成功了！");
                        }
                    });

                    // Copies the same id as the row handler, but through ClipboardManager directly
                    // and after recording stats event 707.
                    tvCopyOrderid.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            com.mimevan.word.manager.ManagerLocator.forContext($)
                                    .stats()
                                    .recordEvent("707","点击复制充值凭证");
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", orderModel.getOrderid());
                            cm.setPrimaryClip(mClipData);

                            $.toast("充值凭证复制成功，请尽快发送给客服处理！");
                        }
                    });

                    tvPayAlipay.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            // Checked on each tap, so an app installed while the screen is open is
                            // picked up.
                            if(checkAliPayInstalled($.getContext())) {
                                // A new AliPayManager is created on each tap and given this
                                // order's id before pay is called.
                                l8.AliPayManager aliPay = new l8.AliPayManager($);
                                aliPay.setOrderId(orderModel.getOrderid());

                                aliPay.pay(new l8.AliPayManager.PayListener() {
                                    @Override
                                    public void onFinish(int code, l8.AliPayResult message) {
                                        // Result codes are 1 for success, 0 for failure and -1 for
                                        // cancel. Any other code is ignored and shows no toast.
                                        if (code == 1) {
                                            $.fireEvent("order_pay_success");
                                            $.toast("支付成功");
                                            finish();
                                            // finish only asks the activity to close, so this
                                            // stats call still runs after it.
                                            com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("5002","订单支付宝支付成功");
                                        } else if (code == 0) {
                                            $.toast("支付失败，请重试");
                                        } else if (code == -1) {
                                            $.toast("取消支付");
                                        }
                                    }
                                });
                            }
                            else {
                                $.toast("检测到您没有安装支付宝，无法使用支付宝付款。");
                            }
                        }
                    });

                    tv_pay_wx.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            // Same per-tap install check as the Alipay button, using the package
                            // scan.
                            if(isWeixinAvilible($.getContext())) {
                                m8.WeChatPayManager weixinPay = m8.WeChatPayManager.newInstance($);
                                // The result listener is set through a static call before pay is
                                // invoked with the order id.
                                m8.WeChatPayManager.setPayListener(new m8.WeChatPayManager.PayListener() {
                                    @Override
                                    public void onCancel() {
                                        $.toast("取消支付");
                                    }

                                    @Override
                                    public void onFailure() {
                                        $.toast("支付失败，请重试");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("5003","订单微信支付成功");
                                        // The success event fires 500 ms later, while the toast
                                        // and finish run at once; the Alipay path fires it
                                        // immediately instead.
                                        $.util().thread().delayed(500, new ThreadUtils.MQThreadDelayedListener() {
                                            @Override
                                            public void onFinish() {
                                                $.fireEvent("order_pay_success");
                                            }
                                        });
                                        $.toast("支付成功");
                                        finish();
                                    }
                                });
                                weixinPay.pay(orderModel.getOrderid());
                            }else {
                                $.toast("检测到您没有安装微信，无法使用微信付款。");
                            }
                        }
                    });

                    // This button and tv_offline_alipay open the same service screen, and only
                    // this one records a stats event.
                    tvServiceCustomerQQ.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            com.mimevan.word.manager.ManagerLocator.forContext($)
                                    .stats()
                                    .recordEvent("708","点击学习币充值页面联系客服");
                            com.mimevan.word.manager.ManagerLocator.forContext($).customerService().openServiceScreen();
                        }
                    });

                    tv_offline_alipay.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            com.mimevan.word.manager.ManagerLocator.forContext($).customerService().openServiceScreen();
                        }
                    });
                }
                else {
                    // A failed load leaves every click handler unset, so the screen shows the
                    // message and closes.
                    $.toast(result.messageOrData());
                    finish();
                }
            }
        });

    }
}
