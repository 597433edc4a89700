/*
 * Settings screen with rows for cache size, the video cache switch, the app version and an update
 * check. For a logged-in user it also shows the avatar, profile, account switch and logout rows.
 * onInit wires the fixed rows once and calls updateUser and updateEnableCache for the first state.
 * onResume calls updateUser again, so changes made on screens opened from here show on return.
 * updateUser rebinds the three user rows' click handlers on every call, replacing them with empty
 * handlers when nobody is logged in.
 */
package com.mimevan.word.main.activity;

import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.dialog.UpdateVersionDialog;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.UserModel;

import g8.ManagerCallback;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class SettingActivity extends BaseMainActivity {
    @MQBindElement(R.id.rl_action_setting_user)
    ProElement rl_action_setting_user;

    @MQBindElement(R.id.rl_action_cache)
    ProElement rl_action_cache;

    @MQBindElement(R.id.tv_cache)
    ProElement tv_cache;

    @MQBindElement(R.id.iv_avatar)
    ProElement iv_avatar;

    @MQBindElement(R.id.tv_app_version)
    ProElement tv_app_version;

    @MQBindElement(R.id.ll_user)
    ProElement ll_user;

    @MQBindElement(R.id.ll_user_setting)
    ProElement ll_user_setting;

    @MQBindElement(R.id.rl_action_change_user)
    ProElement rl_action_change_user;

    @MQBindElement(R.id.rl_action_logout)
    ProElement rl_action_logout;

    @MQBindElement(R.id.rl_action_switch_cache)
    ProElement rl_action_switch_cache;

    @MQBindElement(R.id.tv_switch_cache)
    ProElement tv_switch_cache;

    @MQBindElement(R.id.rl_action_check_version)
    ProElement rl_action_check_version;

    /**
     * Kept in a field so the sheet's own option lambdas can dismiss it; a new sheet is assigned on
     * each tap of the switch row.
     */
    MQActionSheetDialog actionSheetDialog;

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(SettingActivity.class);
    }

    @Override
    protected void onInit() {

        showNavBar("设置", true);

        updateUser();

        // The size is computed once here and read again on tap and after clearing.
        tv_cache.text($.util().cache().getTotalCacheSize($.getContext()));

        rl_action_cache.click((element)->{
            // The size is reread at tap time, since it may have changed since onInit.
            tv_cache.text($.util().cache().getTotalCacheSize($.getContext()));

            $.confirm("清理后缓存的图片视频将会被删除，确定要清除缓存吗？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    // Only the first listener clears the cache and refreshes the size; the second
                    // listener is empty.
                    $.util().cache().clearAllCache($.getContext());
                    tv_cache.text($.util().cache().getTotalCacheSize($.getContext()));
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {

                }
            });
        });

        tv_app_version.text("V" + $.appVersion());

        rl_action_switch_cache.click((element)->{
            // A fresh sheet is built per tap. Each option stores the flag through props(), redraws
            // the label with updateEnableCache and closes the sheet.
            actionSheetDialog = MQActionSheetDialog.createBuilder($)
                    .addSheet("打开", (view)->{
                        ManagerLocator.forContext($).props().setVideoCacheEnabled(true);
                        updateEnableCache();
                        actionSheetDialog.dismiss();
                    })
                    .addSheet("关闭", (view)->{
                        ManagerLocator.forContext($).props().setVideoCacheEnabled(false);
                        updateEnableCache();
                        actionSheetDialog.dismiss();
                    })
                    .addCancelListener((view)->{
                        actionSheetDialog.dismiss();
                    })
                    .create();
            actionSheetDialog.show();
        });

        // Sets the label from the stored flag before any tap.
        updateEnableCache();

        rl_action_check_version.click((element)->{
            openLoading();
            // The loading view is closed first on both result paths, before any dialog or toast.
            ManagerLocator.forContext($).appConfig().reloadConfig(true, new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    closeLoading();
                    if(result.succeeded()) {
                        AppConfigModel appConfigModel = result.dataAs(AppConfigModel.class);
                        // Any nonzero status from checkUpdateStatus opens the update dialog; 0
                        // shows the up-to-date toast.
                        if (ManagerLocator.forContext($).appConfig().checkUpdateStatus(appConfigModel) != 0) {
                            UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog($.getContext());
                            updateVersionDialog.setCancelable(false);
                            updateVersionDialog.show();
                        } else {
                            $.toast("已经是最新版本");
                        }
                    } else {
                        $.toast("版本获取失败");
                    }
                }
            });
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        // super.onResume runs first; then the user rows are redrawn for the current login state.
        super.onResume();

        updateUser();
    }

    /**
     * Reads the flag on every call, so the label matches the stored value both at start and right
     * after a sheet option.
     */
    void updateEnableCache() {

        if(ManagerLocator.forContext($).props().isVideoCacheEnabled()) {
            tv_switch_cache.text("已开启");
            tv_switch_cache.textColor($.util().color().parse("#dd9c2b"));
        } else {
            tv_switch_cache.text("已关闭");
            tv_switch_cache.textColor($.util().color().parse("#999"));
        }
    }

    void updateUser() {

        // Each call resets the visibility and click handlers of the user rows. Calling it again
        // replaces the handlers rather than adding more.
        if(ManagerLocator.forContext($).userAuth().isUserLoggedIn()) {

            ll_user.visible(View.VISIBLE);
            ll_user_setting.visible(View.VISIBLE);

            UserModel userModel = ManagerLocator.forContext($).userAuth().loggedInUser();

            // The avatar loads only when a user model is present, even though isUserLoggedIn() returned true.
            if(userModel != null) loadAvatar(iv_avatar, userModel.getAvatar());

            rl_action_setting_user.click((element)->{
                SettingUserActivity.open($);
            });

            rl_action_change_user.click((element)->{
                LoginActivity.open(SettingActivity.this);
            });

            rl_action_logout.click((element)-> {
                ManagerLocator.forContext($).stats().recordEvent("22", "点击我的页面接错账号绑定");

                $.confirm("退出后将无法使用部分功能，确定要退出吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        // updateUser runs straight after logout, hiding the user rows and swapping
                        // in empty handlers without waiting for onResume.
                        ManagerLocator.forContext($).userAuth().logout();
                        updateUser();
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            });
        } else {

            ll_user.visible(View.GONE);
            ll_user_setting.visible(View.GONE);

            // Empty handlers overwrite those set while logged in, so taps on the hidden rows do
            // nothing.
            rl_action_setting_user.click((element) -> {

            });

            rl_action_change_user.click((element) -> {

            });

            rl_action_logout.click((element) -> {

            });
        }
    }
}
