/*
 * Builds the profile tab: a header with avatar, name, coin, collection and post counts, a VIP
 * status row, an optional VIP banner and a menu of entries that open other screens. onInit sizes
 * the header for the status bar, takes the slider and auth managers from ManagerLocator, wires
 * every click through init, draws the user through updateUserInfo and then loads sliders for the
 * banner. updateUserInfo shows the cached user at once and redraws when the count and user reloads
 * reply, or falls back to vistor when nobody is logged in. All views come from fields bound by
 * MyV1Fragment$MQBinder, and a null tvUserName marks an unbound fragment.
 */
package com.mimevan.word.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.AboutActivity;
import com.mimevan.word.main.activity.CoinChangeActivity;
import com.mimevan.word.main.activity.CoinRechargeActivity;
import com.mimevan.word.main.activity.CoinTaskActivity;
import com.mimevan.word.main.activity.CollectionActivity;
import com.mimevan.word.main.activity.CommissionActivity;
import com.mimevan.word.main.activity.FeedbackActivity;
import com.mimevan.word.main.activity.LessonPlayHistoryActivity;
import com.mimevan.word.main.activity.LoginActivity;
import com.mimevan.word.main.activity.MyCreatorActivity;
import com.mimevan.word.main.activity.MyOrderActivity;
import com.mimevan.word.main.activity.SettingActivity;
import com.mimevan.word.main.activity.SettingUserActivity;
import com.mimevan.word.main.activity.VipActivity;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.SliderModel;
import com.mimevan.word.model.response.UserDataModel;
import com.mimevan.word.model.response.UserModel;

import g8.ManagerCallback;

import i8.SliderManager;
import i8.UserAuthManager;

import j8.UserProfileManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * Bound fields are package-private so MyV1Fragment$MQBinder in this package can assign them on
 * bind and null them on unBind.
 */
public class MyV1Fragment extends BaseTabFragment {
    @MQBindElement(R.id.ll_header_info_box)
    ProElement ll_header_info_box;

    @MQBindElement(R.id.ll_header_box)
    ProElement ll_header_box;

    @MQBindElement(R.id.rl_user_info)
    ProElement rlUserInfo;

    @MQBindElement(R.id.ll_action_coin_recharge)
    ProElement ll_action_coin_recharge;

    @MQBindElement(R.id.rl_action_coin_recharge)
    ProElement rl_action_coin_recharge;

    @MQBindElement(R.id.iv_avatar)
    ProElement ivAvatar;

    @MQBindElement(R.id.vip_image)
    ProElement vip_image;

    @MQBindElement(R.id.tv_user_name)
    ProElement tvUserName;

    @MQBindElement(R.id.iv_vip)
    ProElement ivVip;

    @MQBindElement(R.id.ll_action_vip_box)
    ProElement ll_action_vip_box;

    @MQBindElement(R.id.rl_action_vip)
    ProElement rl_action_vip;

    @MQBindElement(R.id.tv_vip)
    ProElement tvVip;

    @MQBindElement(R.id.tv_user_descript)
    ProElement tvUserDescript;

    @MQBindElement(R.id.tv_app_version)
    ProElement tvAppVersion;

    @MQBindElement(R.id.ll_vip)
    ProElement llVip;

    @MQBindElement(R.id.ll_action_coin_change)
    ProElement ll_action_coin_change;

    @MQBindElement(R.id.rl_action_coin_change)
    ProElement rl_action_coin_change;

    @MQBindElement(R.id.rl_action_task)
    ProElement rl_action_task;


    @MQBindElement(R.id.rl_action_myorder)
    ProElement rl_action_myorder;

    @MQBindElement(R.id.rl_action_history)
    ProElement rl_action_history;

    @MQBindElement(R.id.rl_action_share_app)
    ProElement rl_action_share_app;

    @MQBindElement(R.id.rl_action_store_review)
    ProElement rl_action_store_review;

    @MQBindElement(R.id.rl_action_fankui)
    ProElement rl_action_fankui;

    @MQBindElement(R.id.rl_action_setting)
    ProElement rl_action_setting;

    @MQBindElement(R.id.ll_header_action_creator)
    ProElement ll_header_action_creator;

    @MQBindElement(R.id.rl_action_about)
    ProElement rl_action_about;

    @MQBindElement(R.id.tv_my_gold)
    ProElement tv_my_gold;

    @MQBindElement(R.id.tv_my_collect)
    ProElement tv_my_collect;

    @MQBindElement(R.id.tv_my_post)
    ProElement tv_my_post;

    @MQBindElement(R.id.ll_header_action_gold)
    ProElement ll_header_action_gold;

    @MQBindElement(R.id.ll_header_action_collection)
    ProElement ll_header_action_collection;

    @MQBindElement(R.id.rl_action_commission)
    ProElement rl_action_commission;

    @MQBindElement(R.id.ll_action_store_review)
    ProElement ll_action_store_review;

    /**
     * Login source for the gated click handlers and for updateUserInfo, which calls it at once;
     * the user it returns is read again in the slider callback.
     */
    UserAuthManager userAuthManager;

    void init() {
        // Prefixes the reported version with V, so a version of 2.3.1 shows as V2.3.1.
        tvAppVersion.text("V" + $.appVersion());

        // The gated entries below open their screen only when requireLogin() returns true;
        // otherwise the click does nothing here.
        ll_header_action_gold.click(element -> {
            if(userAuthManager.requireLogin()) {
                CoinRechargeActivity.open(getBaseActivity());
            }
        });

        // Same destination and login check as the header gold entry, so both routes to recharge
        // behave alike.
        rl_action_coin_recharge.click(element -> {
            if(userAuthManager.requireLogin()) {
                CoinRechargeActivity.open(getBaseActivity());
            }
        });

        ll_header_action_collection.click(element -> {
            if(userAuthManager.requireLogin()) {
                CollectionActivity.open(getBaseActivity());
            }
        });

        rl_action_task.click(element -> {
            if(userAuthManager.requireLogin()) {
                CoinTaskActivity.open(getBaseActivity());
            }
        });

        rl_action_coin_change.click(element -> {
            if(userAuthManager.requireLogin()) {
                // openChange here and openVip below enter the same CoinChangeActivity through
                // different entry methods.
                CoinChangeActivity.openChange(getBaseActivity());
            }
        });

        rl_action_myorder.click(element -> {
            if(userAuthManager.requireLogin()) {
                MyOrderActivity.open($);
            }
        });

        // Unlike the gated entries, history needs no login; recordEvent is first called with a
        // fixed id and label.
        rl_action_history.click(element -> {
            ManagerLocator.forContext($).stats().recordEvent("19", "点击我的页面观看历史");
            LessonPlayHistoryActivity.open(getBaseActivity());
        });

        // Commission, feedback, settings and about all open without a login check.
        rl_action_commission.click(element -> CommissionActivity.open($));

        rl_action_share_app.click(element -> {
            // The callback body is empty, so this screen does not react to how sharing ends.
            ManagerLocator.forContext($).sharing().shareApp(new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {

                }
            });
        });

        rl_action_fankui.click(element -> FeedbackActivity.open($));

        rl_action_store_review.click(element -> {

            Uri uri = Uri.parse("market://details?id="+ $.packageName());


            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK makes the store app start in a task of its own rather than on this app's
            // back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           // When the channel name contains this marker the intent is pinned to one store package;
           // otherwise any app handling market links may answer.
           if(ManagerLocator.forContext($).appConfig().getChannelName().contains("智汇云"))
            intent.setPackage("com.huawei.appmarket");
           getBaseActivity().startActivityAnimate(intent);

        });

        rl_action_setting.click(element -> SettingActivity.open($));

        rl_action_about.click(element -> AboutActivity.open($));

        // Without braces, only the open call depends on requireLogin.
        ll_header_action_creator.click(element -> {
                if(userAuthManager.requireLogin())
                    MyCreatorActivity.open($);
        });

        // Shown up front; userDataInView hides it for forever VIPs and vistor shows it again.
        ll_action_vip_box.visible(View.VISIBLE);
        // Opens the VIP entry of CoinChangeActivity with no login check, as llVip does for
        // logged-in users.
        rl_action_vip.click(element -> {
            CoinChangeActivity.openVip(getBaseActivity());
        });
    }

    @Override
    public void onInit(MQElement element) {
        // Must be set before loadSliders below even though the field is declared after this
        // method.
        sliderManager = ManagerLocator.forContext($).sliders();

        // Header height adds the status bar height to the dimension, e.g. 200 and 24 give 224, and
        // the same amount of top padding keeps the header content below the status bar.
        ll_header_box.height($.dimenResId(R.dimen.my_header_height) + $.statusHeight());
        ll_header_info_box.paddingTop($.statusHeight());

        userAuthManager = ManagerLocator.forContext($).userAuth();

        init();
        updateUserInfo();

        // Starts after updateUserInfo, so the banner decision uses whichever user loggedInUser
        // holds when the sliders arrive.
        sliderManager.loadSliders(new ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (result.succeeded()) {
                    List list = result.dataAs(List.class);
                    // Index 1 is read below, so at least two sliders are needed; with zero or one
                    // the banner keeps its layout state.
                    if (list != null && list.size() > 1) {

                        UserModel model = userAuthManager.loggedInUser();
                        // The banner shows when there is no user or isVip() is false, even if the
                        // user has isNvip().
                        if(model==null||!model.isVip()) {
                            // The second slider's image becomes the banner; a later userDataInView
                            // for a VIP user hides it again.
                            vip_image.loadImage(((SliderModel) list.get(1)).getImage());
                            vip_image.visible(View.VISIBLE);
                            vip_image.click(element -> VipActivity.open($));
                        }
                    }
                }
            }

        });
    }

    /**
     * Assigned at the top of onInit and used there only for loadSliders.
     */
    SliderManager sliderManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_my_v1;
    }

    /**
     * Public refresh of the header; each logged-in call starts two requests whose replies may
     * arrive in either order, and each reply updates different views.
     */
    public void updateUserInfo() {
        // After unBind every bound field is null, so a late call, or a late reply below, returns
        // without touching views.
        if(tvUserName == null) return;

        if (userAuthManager.isUserLoggedIn()) {
            // Draws the cached user first so the header is filled before either request replies.
            userDataInView();
            UserProfileManager.newInstance($).loadUserCounts(result -> {
                // The fragment may have been unbound while the request ran.
                if (tvUserName == null) return;
                if (result.succeeded()) {
                    UserDataModel userDataModel = result.dataAs(UserDataModel.class);
                    // Counts become text by string concatenation, e.g. 12 becomes "12"; gold is
                    // not set here but from the user model in userDataInView.
                    tv_my_collect.text("" + userDataModel.getCollectNum());
                    tv_my_post.text("" + userDataModel.getPostNum());
                }
            });
            userAuthManager.reloadUser(new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    if (tvUserName == null) return;
                    // Three outcomes are handled: success redraws from the reloaded user, failure
                    // shows its message as a toast, and anything else falls back to the visitor
                    // view.
                    if (result.succeeded()) {
                        userDataInView();
                    } else if (result.failed()) {
                        $.toast(result.messageOrData());
                    } else {
                        vistor();
                    }
                }
            });
        } else {
            vistor();
        }
    }

    /**
     * llVip is shown before the null check, so with no user it stays visible while other
     * fields keep earlier values.
     */
    void userDataInView() {
        llVip.visible(View.VISIBLE);

        UserModel userModel = userAuthManager.loggedInUser();
        if (userModel == null) return;

        ivAvatar.loadImageFadeIn(userModel.getAvatar(), true);
        tvUserName.text(userModel.getNickName());
        // The description is hidden for users but still given its text; vistor makes it visible
        // again with a different string.
        tvUserDescript.visible(View.GONE);
        tvUserDescript.text($.stringResId(R.string.user_description));
        tv_my_gold.text("" + userModel.getCoin());

        // Either VIP flag counts here and hides the slider banner, while the banner check in
        // onInit looks only at isVip.
        if (userModel.isVip() || userModel.isNvip()) {
            vip_image.visible(View.GONE);
            ivVip.image(R.mipmap.icon_yes_vip);

            if (userModel.isForeverVip()) {

                if (userModel.isVip()) {
                    tvVip.text("尊贵的永久超级VIP");
                }
                // With both flags set the ordinary text overwrites the super one, e.g. a forever
                // user with both flags sees 尊贵的永久普通VIP.
                if (userModel.isNvip()) {
                    tvVip.text("尊贵的永久普通VIP");
                }
                // Only forever VIPs lose the purchase box; timed VIPs and non-VIPs keep whatever
                // state earlier calls left it in.
                ll_action_vip_box.visible(View.GONE);
            } else {
                if (userModel.isVip()) {
                    tvVip.text("尊贵的超级VIP");
                }
                if (userModel.isNvip()) {
                    tvVip.text("尊贵的普通VIP");
                }
            }
        } else {
            // Non-VIP users get the no-VIP icon and a prompt text from resources instead of a
            // status line.
            ivVip.image(R.mipmap.icon_no_vip);
            tvVip.text($.stringResId(R.string.vip_kt_description));
        }

        llVip.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                CoinChangeActivity.openVip(getBaseActivity());
            }
        });

        // Logged-in users reach profile settings from the user row, while vistor points the same
        // row at login.
        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                SettingUserActivity.open($);
            }
        });
    }

    /**
     * Resets the header to a logged-out state: default avatar, a login prompt as the name, all
     * three counts at 0, the VIP row hidden and the purchase box shown.
     */
    void vistor() {


        ll_action_vip_box.visible(View.VISIBLE);
        llVip.visible(View.GONE);
        tvUserDescript.visible(View.VISIBLE);
        ivAvatar.image(R.mipmap.avatar_default);
        tvUserName.text("点击登录/注册");
        tv_my_collect.text("0");
        tv_my_post.text("0");
        tv_my_gold.text("0");
        tvUserDescript.text($.stringResId(R.string.my_binddesp));
        // A tap on the user row now leads to login.
        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                LoginActivity.open(getBaseActivity());
            }
        });
    }
}
