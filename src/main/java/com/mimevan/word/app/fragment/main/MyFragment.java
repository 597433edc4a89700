/*
 * Drives the account page: it shows the app version and the user's avatar, name, VIP icon, coin,
 * collection and post counts, and opens other screens from its rows. onInit fetches the slider and
 * auth managers, wires the row clicks in init, then fills the user views with
 * updateUserInfo(null). Most account actions first pass userAuthManager.checkLogin() and open
 * their screen only when it returns true; history, commission, settings, about and the VIP row
 * open without that check. Cached user data comes from userAuthManager.getUser(), and counts come
 * from an asynchronous stats request.
 */
package com.mimevan.word.app.fragment.main;

import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.activity.main.AboutActivity;
import com.mimevan.word.app.activity.main.CoinChangeActivity;
import com.mimevan.word.app.activity.main.CoinRechargeActivity;
import com.mimevan.word.app.activity.main.CoinTaskActivity;
import com.mimevan.word.app.activity.main.CollectionActivity;
import com.mimevan.word.app.activity.main.CommissionActivity;
import com.mimevan.word.app.activity.main.LessonPlayHistoryActivity;
import com.mimevan.word.app.activity.main.MyOrderActivity;
import com.mimevan.word.app.activity.main.PurchaseVipActivity;
import com.mimevan.word.app.activity.main.SettingActivity;
import com.mimevan.word.app.activity.main.SettingUserActivity;
import com.mimevan.word.app.fragment.base.BaseFragment;
import com.mimevan.word.model.prop.UserModel;

import model.UserStats;

import max.main.BaseElement;

import action.SliderManager;
import action.UserAuthManager;
import action.UserDataManager;

import callback.ResultCallback;

import result.ApiResult;

public class MyFragment extends BaseFragment {

    Element tvAppVersion;

    SliderManager sliderManager;
    UserAuthManager userAuthManager;

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    /**
     * Wires the row click handlers; an app version of 1.2, for example, is shown as V1.2. The VIP
     * box is made visible here and may be hidden later by userDataInView.
     */
    void init() {
        tvAppVersion.text("V" + maxContext.appVersion());

        ll_header_action_gold.click(v -> {
            if (userAuthManager.checkLogin()) {
                CoinRechargeActivity.open();
            }
        });

        ll_header_action_collection.click(v -> {
            if (userAuthManager.checkLogin()) {
                CollectionActivity.open();
            }
        });

        rl_action_task.click(v -> {
            if (userAuthManager.checkLogin()) {
                CoinTaskActivity.open();
            }
        });


        rl_action_history.click(v -> LessonPlayHistoryActivity.open());

        rl_action_coin_recharge.click(v -> {
            if (userAuthManager.checkLogin()) {
                CoinRechargeActivity.open();
            }
        });

        rl_action_coin_change.click(v -> {
            if (userAuthManager.checkLogin()) {
                CoinChangeActivity.openChange();
            }
        });

        rl_action_myorder.click(v -> {
            if (userAuthManager.checkLogin()) {
                MyOrderActivity.open();
            }
        });

        rl_action_commission.click(v -> {
            CommissionActivity.open();
        });

        rl_action_setting.click(v -> SettingActivity.open());

        rl_action_about.click(v -> {

            AboutActivity.open();
        });

        ll_header_action_creator.click(v -> {

            userAuthManager.checkLogin();
        });
        ll_action_vip_box.visible(View.VISIBLE);
        rl_action_vip.click(view -> {
            CoinChangeActivity.open();
        });

    }

    @Override
    public void onInit(BaseElement element) {
        // Both managers are assigned before init and updateUserInfo run, since updateUserInfo uses
        // userAuthManager right away.
        sliderManager = SliderManager.getInstance(maxContext);

        userAuthManager = UserAuthManager.getInstance(maxContext);
        init();
        updateUserInfo(null);


    }

    @Override
    public int onLayout() {
        return R.layout.fragment_my_v1;
    }


    /**
     * Logged in: shows the cached user, then requests stats and, only on success, writes the
     * collection and post counts as text, so 12 becomes "12"; on failure the earlier text stays.
     * Logged out: every count reads 0 and the VIP box is shown.
     */
    public void updateUserInfo() {
        if(userAuthManager.isLogin()){
            userDataInView();

            UserDataManager.getInstance(maxContext).requestUserStats(result -> {
                if(result.isSuccess()){
                    UserStats userStats = result.getData(UserStats.class);
                    tv_my_collect.text(userStats.getCollectCount()+"");
                    tv_my_post.text(userStats.getPostCount()+"");
                }
            });

        } else{

            tv_my_collect.text("0");
            tv_my_post.text("0");
            tv_my_gold.text("0");

            ll_action_vip_box.visible(View.VISIBLE);
        }

    }

    /**
     * When logged in, refreshes the user and repaints once the callback arrives; the runnable runs
     * after that whatever the result, and is skipped when null. When logged out the views get
     * defaults and the runnable never runs. The name, avatar and VIP icon handlers are set on
     * every call; name and avatar need login, while the VIP icon opens purchase directly.
     */
    public void updateUserInfo(Runnable runnable) {
        updateUserInfo();
        if (userAuthManager.isLogin()) {
            userDataInView();
            userAuthManager.refreshUser(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    userDataInView();

                    if (runnable != null)
                        runnable.run();

                }
            });
        } else {
            iv_avatar.image(R.mipmap.avatar_default);
            tv_user_name.text(R.string.user_info);
            iv_vip.visible(View.GONE);
        }


        tv_user_name.click(view -> {
            if (userAuthManager.checkLogin()) {
                SettingUserActivity.open();
            }
        });


        iv_avatar.click(view -> {
            if (userAuthManager.checkLogin()) {
                SettingUserActivity.open();
            }
        });


        iv_vip.click(view -> {
            PurchaseVipActivity.open(maxContext);
        });

    }

    /**
     * VIP box: shown when the user is neither vip nor nvip, hidden for a forever VIP, and
     * otherwise left as it was, so a plain VIP keeps whatever state it last had. The VIP icon
     * depends on isVip alone, so an nvip-only user gets icon_no_vip.
     */
    public void userDataInView() {
        UserModel userModel = userAuthManager.getUser();

        if (userModel == null) {

            iv_avatar.image(R.mipmap.avatar_default);
            tv_user_name.text(R.string.user_info);
            iv_vip.visible(View.GONE);
        } else {
            tv_my_gold.text(userModel.getCoin() + "");

            if (!userModel.isVip() && !userModel.isNvip()) {
                ll_action_vip_box.visible(View.VISIBLE);
            } else if (userModel.isForeverVip()) {
                ll_action_vip_box.visible(View.GONE);
            }

            iv_avatar.loadImageFadeIn(userModel.getAvatar(), true);
            tv_user_name.text(userModel.getNickName());
            iv_vip.visible(View.VISIBLE);
            iv_vip.image(userModel.isVip() ? R.mipmap.icon_yes_vip : R.mipmap.icon_no_vip);
        }
    }


    Element rl_action_about;
    Element rl_action_setting;


    Element ll_action_coin_change;
    Element rl_action_coin_change;
    Element rl_action_coin_recharge;
    Element rl_action_commission;

    Element rl_action_myorder;


    Element rl_action_task;
    Element rl_action_vip;

    Element ll_header_action_gold;
    Element ll_header_action_creator;
    Element ll_header_action_collection;


    Element tv_my_post;
    Element tv_my_gold;
    Element tv_my_collect;

    Element iv_vip;


    Element tv_user_name;
    Element iv_avatar;

    Element rl_action_history;

    Element ll_action_vip_box;

}
