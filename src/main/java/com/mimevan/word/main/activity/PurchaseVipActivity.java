/*
 * Shows a screen where a logged-in user who is not a forever VIP picks a VIP plan and a payment
 * method, then places an order. onInit loads the plans through the wallet manager and builds the
 * plan list and the order button, and updateComments then starts the comment list, a rotating
 * ticker of recent orders and an optional intro video. The order button creates a server order and
 * passes its order id to payWXPay or payAliPay, chosen by payType. A successful payment reloads
 * the user and closes the screen. finish() is overridden to show a retention dialog, so code that
 * must close the screen at once calls PurchaseVipActivity.super.finish() instead.
 */
package com.mimevan.word.main.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

import cn.jzvd.Jzvd;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.VipAdapter;
import com.mimevan.word.main.adapter.VipUserCommentAdapter;
import com.mimevan.word.main.dialog.VipTequanFangqiDialog;
import com.mimevan.word.main.view.GoldInfoView;
import com.mimevan.word.main.widget.AngleImageView;
import com.mimevan.word.main.widget.MQVideoPlayer;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.AuthResultModel;
import com.mimevan.word.model.response.CoinChangeModel;
import com.mimevan.word.model.response.OrderModel;
import com.mimevan.word.model.response.VipOrderRemindModel;

import i8.WalletManager;

import j8.OrderManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;
import m.query.utils.ThreadUtils;

public class PurchaseVipActivity extends BaseMainActivity {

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

    @MQBindElement(R.id.rl_paytype_wechat)
    ProElement rl_paytype_wechat;

    @MQBindElement(R.id.rl_paytype_alipay)
    ProElement rl_paytype_alipay;

    @MQBindElement(R.id.vip_image)
    ProElement vip_image;

    @MQBindElement(R.id.sl_img_box)
    ProElement sl_img_box;

    @MQBindElement(R.id.sl_img_click_bg)
    ProElement sl_img_click_bg;

    @MQBindElement(R.id.iv_angle)
    ProElement iv_angle;

    @MQBindElement(R.id.ll_comment_box)
    ProElement ll_comment_box;

    @MQBindElement(R.id.rv_comments)
    ProElement rv_comments;

    @MQBindElement(R.id.tv_order_remind)
    ProElement tv_order_remind;

    @MQBindElement(R.id.ll_order_remind)
    ProElement ll_order_remind;

    @MQBindElement(R.id.player_main)
    ProElement player_main;

    @MQBindElement(R.id.video_surface_box)
    ProElement video_surface_box;

    @MQBindElement(R.id.player_main_click)
    ProElement player_main_click;

    VipAdapter vipAdapter;
    WalletManager walletManager;

    VipUserCommentAdapter vipUserCommentAdapter;

    /**
     * The order flow treats 1 as WeChat and 2 as Alipay. The radio click handlers switch the
     * value, and it starts at 1.
     */
    int payType = 1;

    /**
     * Non-null only while the intro video plays inline on this screen. onPause, onResume and
     * onDestroy use it as a flag before calling Jzvd's static methods, and the full-screen click
     * handler sets it back to null.
     */
    MQVideoPlayer videoPlayer;

    /**
     * Starts the screen only when the requireLogin() check passes and the user is not a forever VIP. Forever
     * VIPs get a toast instead, and a failed check does nothing.
     */
    public static void open(MQManager $) {
        if (ManagerLocator.forContext($).userAuth().requireLogin()) {
            if (!ManagerLocator.forContext($).userAuth().loggedInUser().isForeverVip()) {
                $.getActivity(BaseActivity.class).startActivityAnimate(PurchaseVipActivity.class);
            } else {
                $.toast("您已开通最高权限，无需再次开通");
            }
        }
    }

    /**
     * Android's default back handling calls finish(), so normal closes go through
     * VipTequanFangqiDialog. The activity closes only when the dialog's onFinish listener calls
     * super.finish(). Paths that must skip the dialog (payment success, the order_pay_success
     * event, a failed plan load) call PurchaseVipActivity.super.finish() directly.
     */
    @Override
    public void finish() {
        VipTequanFangqiDialog vipTequanFangqiDialog = new VipTequanFangqiDialog($);
        vipTequanFangqiDialog.setOnFinishListener(new VipTequanFangqiDialog.OnFinishListener() {
            @Override
            public void onFinish() {
                PurchaseVipActivity.super.finish();
            }
        });
        vipTequanFangqiDialog.show();
    }

    /**
     * rl_main stays hidden behind the loading indicator until loadVipPlans answers. updateComments
     * is called at the end without waiting for the plans, so comments, the order ticker and the
     * video load in parallel with them.
     */
    @Override
    protected void onInit() {
        showNavBar("开通VIP特权", true);
        showNavBarRightButton(R.mipmap.nav_icon_service_dark, v -> {
            ManagerLocator.forContext($).customerService().openServiceScreen();
        });

        // Rounds all four corners by 6 dp, each converted to pixels with $.px.
        iv_angle.toView(AngleImageView.class).initRoundAngle($.px(6), $.px(6), $.px(6), $.px(6));

        sl_img_box.visible(View.GONE);

        walletManager = ManagerLocator.forContext($).wallet();

        givUser.toGoldInfoView().showUserInfo();

        // The isFinishing check keeps a late load from writing to a closing screen. The due date
        // is shown only for a timed VIP (isVip and not forever). A null model, a forever VIP or a
        // non-VIP all clear the text.
        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel authResultModel) {

                if ($.getActivity().isFinishing()) return;

                if (null != authResultModel && !authResultModel.getUser().isForeverVip() && authResultModel.getUser().isVip()) {
                    tvVipDue.text("（VIP到期时间：" + authResultModel.getUser().getVipTime() + "）");
                } else {
                    tvVipDue.text("");
                }
            }
        });

        // A payment success announced through this event closes the screen without the retention
        // dialog.
        $.setEvent("order_pay_success", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                PurchaseVipActivity.super.finish();
            }
        });

        rl_main.visible(View.GONE);

        $.openLoading();

        // In each payment row, childAt(1) is the radio icon. Both rows are redrawn on every click,
        // so exactly one shows radio_button_yes.
        rl_paytype_wechat.click((e)->{
            payType = 1;
            rl_paytype_wechat.childAt(1).image(R.mipmap.radio_button_yes);
            rl_paytype_alipay.childAt(1).image(R.mipmap.radio_button_no);
        });

        rl_paytype_alipay.click((e)->{
            payType = 2;
            rl_paytype_wechat.childAt(1).image(R.mipmap.radio_button_no);
            rl_paytype_alipay.childAt(1).image(R.mipmap.radio_button_yes);
        });

        walletManager.loadVipPlans(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if ($.getActivity().isFinishing()) return;

                $.closeLoading();

                if (result.succeeded()) {
                    // A new adapter is built for each successful load. The result data is read as
                    // a raw List and used as List<CoinChangeModel> without checking element types.
                    vipAdapter = new VipAdapter($, true);

                    List<CoinChangeModel> vips = result.dataAs(List.class);

                    vipAdapter.setDataSource(vips);

                    rv_vip.toView(RecyclerView.class).setAdapter(vipAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
                    rv_vip.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);
                    rv_vip.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    // Clicking a plan moves the adapter's selection and rewrites the button price.
                    // For example, a plan costing 30 gives "需支付30元，点击立即下单 >>".
                    vipAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<CoinChangeModel>() {
                        @Override
                        public void onItemClick(int position, CoinChangeModel coinChangeModel) {
                            vipAdapter.setSelect(position);

                            btn_order.childAt(0).text("需支付"+coinChangeModel.getCost()+"元，点击立即下单 >>");
                        }
                    });

                    // Reads whichever model the adapter reports as selected right after
                    // setDataSource, so the button shows a price before the user taps any plan.
                    btn_order.childAt(0).text("需支付"+vipAdapter.getSelectModel().getCost()+ "元，点击立即下单 >>");

                    btn_order.click((e)->{
                        // Both install checks run before loading opens and before any server call,
                        // so a missing app ends the click with an alert and no order is created.
                        if (payType == 1 && !isWeixinAvilible($.getContext())) {
                            $.alert("检测到您没有安装微信，无法使用微信付款。");
                            return;
                        }

                        if (payType == 2 && !checkAliPayInstalled($.getContext())) {
                            $.alert("检测到您没有安装支付宝，无法使用支付宝付款。");
                            return;
                        }

                        $.openLoading();
                        // The order is created from the selected plan's action. On success the
                        // loading indicator stays open, and the pay listeners close it. On failure
                        // it is closed here and the message is shown.
                        walletManager.createVipOrder(vipAdapter.getSelectModel().getAction(), new g8.ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult result) {
                                if (result.succeeded()) {
                                    OrderModel orderModel = result.dataAs(OrderModel.class);
                                    String orderid = orderModel.getOrderid();

                                    // payType is read when the server answers, not when the button
                                    // was pressed. A payment method toggled in between decides
                                    // which pay method runs.
                                    if (payType == 1) {
                                        payWXPay(orderid);
                                    }

                                    if (payType == 2) {
                                        payAliPay(orderid);
                                    }
                                } else {
                                    $.closeLoading();
                                    $.toast(result.messageOrData());
                                }
                            }
                        });
                    });

                    rl_main.visible(View.VISIBLE);
                } else {
                    // If the plans fail to load, the screen closes directly, skipping the
                    // retention dialog.
                    $.toast(result.messageOrData());
                    PurchaseVipActivity.super.finish();
                }
            }
        });

        updateComments();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_purchase_vip;
    }

    /**
     * Only pauses the shared Jzvd player when an inline video is active.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            Jzvd.goOnPlayOnPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the gold info view on every resume, so a change made on another screen is
        // picked up when the user returns here.
        reloadGoldInfo();
        //恢复状态
        if (videoPlayer != null) {
            Jzvd.goOnPlayOnResume();
        }
    }

    /**
     * The listener's state code decides the outcome: 1 is success, 0 is failure and -1 is cancel.
     * Any other value takes no branch. On success loading reopens and the user is reloaded, and
     * the screen closes with "支付成功" whatever the reload returns.
     */
    void payAliPay(String orderid) {
        l8.AliPayManager aliPayManager = new l8.AliPayManager($);
        aliPayManager.setOrderId(orderid);
        aliPayManager.pay(new l8.AliPayManager.PayListener() {
            @Override
            public void onFinish(int state, l8.AliPayResult result) {
                if (state == 1) { //成功
                    $.openLoading();
                    ManagerLocator.forContext($).userAuth().reloadUser(new g8.ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult result) {
                            $.closeLoading();
                            $.toast("支付成功");
                            PurchaseVipActivity.super.finish();
                        }
                    });
                } else if (state == 0) { //失败
                    $.closeLoading();
                    $.toast("支付失败，请重试");
                } else if (state == -1) { //取消
                    $.closeLoading();
                    $.toast("取消支付");
                }
            }
        });
    }

    void payWXPay(String orderid)
    {
        // The manager comes from newInstance, while the listener is set through a static call
        // before pay.
        m8.WeChatPayManager manager = m8.WeChatPayManager.newInstance($);
        // The listener is registered through a static setPayListener call, not on the manager instance, before
        // pay receives the order id.
        m8.WeChatPayManager.setPayListener(new m8.WeChatPayManager.PayListener() {
            @Override
            public void onSuccess() {
                // As in payAliPay, the reloadUser result is not inspected: the toast and the
                // direct close always follow.
                $.openLoading();
                ManagerLocator.forContext($).userAuth().reloadUser(new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        $.closeLoading();
                        $.toast("支付成功");
                        PurchaseVipActivity.super.finish();
                    }
                });

            }

            @Override
            public void onFailure() {
                $.closeLoading();
                $.toast("支付失败，请重试");
            }

            @Override
            public void onCancel() {
                $.closeLoading();
                $.toast("取消支付");
            }
        });

        // pay runs after the listener is set, so the result callbacks have a target.
        manager.pay(orderid);

    }

    /**
     * givUser is null before bind and after unBind, so the view is refreshed only while it is
     * bound.
     */
    public void reloadGoldInfo() {
        if (givUser != null)
            givUser.toGoldInfoView().reload();
    }

    /**
     * The comment box stays hidden unless the load succeeds with a non-empty list. The adapter and
     * layout manager are created once and reused on later calls. The ticker and the video are both
     * started from here, after the comment request is sent.
     */
    @SuppressLint("NotifyDataSetChanged")
    void updateComments() {
        ll_comment_box.visible(View.GONE);
        if (vipUserCommentAdapter == null) {
            vipUserCommentAdapter = new VipUserCommentAdapter($);
            rv_comments.toRecycleView().setAdapter(vipUserCommentAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
            rv_comments.toRecycleView().setLayoutManager(linearLayoutManager);
        }
        OrderManager.newInstance($).loadVipComments(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (result.succeeded()) {
                    List userCommentModels = result.dataAs(List.class);

                    if (null != userCommentModels) {
                        if (userCommentModels.size() > 0) {
                            ll_comment_box.visible(View.VISIBLE);
                            vipUserCommentAdapter.setDataSource(userCommentModels);
                            vipUserCommentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        loadRemindOrder();
        initVideo();
    }

    /**
     * Hides the ticker until playRemindOrder shows its first item.
     */
    void loadRemindOrder() {
        ll_order_remind.visible(View.GONE);
        updateRemindOrder();
    }

    /**
     * showOrderRemindIndex is -1 before anything has been shown. After that it holds the index of
     * the next item to show from orderRemindModels.
     */
    List<VipOrderRemindModel> orderRemindModels;
    int showOrderRemindIndex = -1;

    /**
     * 轮询展示订单更新
     */
    void playRemindOrder() {
        if (isFinishing()) return;

        if (null != orderRemindModels && orderRemindModels.size() > 0) {
            if (showOrderRemindIndex == -1) {
                showOrderRemindIndex = 0;
                ll_order_remind.visible(View.VISIBLE);
                VipOrderRemindModel firstRemindItem = orderRemindModels.get(showOrderRemindIndex); // 第一个
                tv_order_remind.text(firstRemindItem.getPaytime() + "【" + firstRemindItem.getNickname() + "】购买了" + firstRemindItem.getTitle());
                showOrderRemindIndex++;
                $.util().thread().delayed(5000, new ThreadUtils.MQThreadDelayedListener() {
                    @Override
                    public void onFinish() {
                        playRemindOrder();
                    }
                });
            } else {
                // 全部展示完后重新拉取数据
                if (showOrderRemindIndex >= orderRemindModels.size()) {
                    showOrderRemindIndex = 0;
                    updateRemindOrder();
                } else {
                    tv_order_remind.fadeOut(0, 500, new MQElement.MQAnimationListener() {
                        @Override
                        public void onAnimationEnd(MQElement element, Animation animation) {
                            // Reads the item after the fade-out ends, from whatever list is
                            // current at that moment.
                            VipOrderRemindModel model = orderRemindModels.get(showOrderRemindIndex);
                            tv_order_remind.text(model.getPaytime() + "【" + model.getNickname() + "】购买了" + model.getTitle());
                            showOrderRemindIndex++;
                            tv_order_remind.fadeIn(1.0f, 500, new MQElement.MQAnimationListener() {
                                @Override
                                public void onAnimationEnd(MQElement element, Animation animation) {
                                    $.util().thread().delayed(5000, new ThreadUtils.MQThreadDelayedListener() {
                                        @Override
                                        public void onFinish() {
                                            playRemindOrder();
                                        }
                                    });
                                }

                                @Override
                                public void onAnimationRepeat(MQElement element, Animation animation) {}

                                @Override
                                public void onAnimationStart(MQElement element, Animation animation) {}
                            });
                        }

                        @Override
                        public void onAnimationRepeat(MQElement element, Animation animation) {}

                        @Override
                        public void onAnimationStart(MQElement element, Animation animation) {}
                    });
                }
            }
        }
    }

    /**
     * 获取需要提示的远程订单数据
     */
    void updateRemindOrder() {
        // A successful result replaces the list and resumes the ticker. A failed one never calls
        // playRemindOrder, so the ticker stops until another updateRemindOrder call.
        OrderManager.newInstance($).loadVipOrderReminds(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (result.succeeded()) {
                    orderRemindModels = result.dataAs(List.class);
                    playRemindOrder();
                }
            }
        });
    }

    /**
     * 初始化视频
     */
    void initVideo() {
        video_surface_box.visible(View.GONE);
        // The result is read as AppConfigModel without checking succeeded(). The URL must be
        // non-blank and start with "http", which also admits "https".
        ManagerLocator.forContext($).appConfig().reloadConfig(true, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                AppConfigModel appConfigModel = result.dataAs(AppConfigModel.class);
                String vipVideoUrl = appConfigModel.getVipOrderVideoUrl();
                if ($.util().str().isNotBlank(vipVideoUrl) && vipVideoUrl.indexOf("http") == 0) {
                    videoPlayer = player_main.toView(MQVideoPlayer.class);
                    // Recycle play is turned on before setUp and startVideo.
                    videoPlayer.setRecyclePlay(true);
                    videoPlayer.setUp(vipVideoUrl, "", Jzvd.SCREEN_NORMAL);
                    videoPlayer.startVideo();
                    Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
                    video_surface_box.visible(View.VISIBLE);
                    PurchaseVipActivity activity = PurchaseVipActivity.this;
                    player_main_click.click((e)->{
                        // Clearing videoPlayer stops the lifecycle hooks from pausing or resuming
                        // inline playback; the box shrinks to 50 dp and all Jzvd videos are reset
                        // while the full-screen screen plays.
                        activity.videoPlayer = null;
                        VerticalVideoActivity.open(activity.$, vipVideoUrl, "APP视频简介");
                        video_surface_box.height(PurchaseVipActivity.this.$.px(50));
                        video_surface_box.width(PurchaseVipActivity.this.$.px(50));
                        Jzvd.releaseAllVideos();
                    });
                }
            }
        });
    }

    /**
     * After the user hands the video to full screen, videoPlayer is null, so this does not release
     * players.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            Jzvd.releaseAllVideos();
        }
    }
}
