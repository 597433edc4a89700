/*
 * Account-and-security screen that shows the logged-in user's avatar, nickname, phone and email
 * and routes each row to its action. onInit caches the UserAuthManager, fills the rows via
 * loadUser and attaches click handlers. onResume calls loadUser again, and uploadAvatar calls it
 * once the user has been reloaded. Changing the avatar runs pickAvatar, then uploadAvatar, then a
 * user reload. Account deletion either happens here after a confirm dialog or is handed to
 * DeleteAccountActivity, depending on whether a phone or email is bound.
 */
package com.mimevan.word.main.activity;

import android.net.Uri;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.UserModel;


import g8.ManagerCallback;

import i8.UserAuthManager;

import j8.UserProfileManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class SettingUserActivity extends BaseMainActivity {

    /**
     * Set in onInit and read by the delete-account handler; it is null before onInit runs.
     */
    UserAuthManager userAuthManager;

    @MQBindElement(R.id.rl_action_avatar)
    ProElement rl_action_avatar;

    @MQBindElement(R.id.iv_avatar)
    ProElement iv_avatar;

    @MQBindElement(R.id.ll_password)
    ProElement ll_password;

    @MQBindElement(R.id.rl_action_nickname)
    ProElement rl_action_nickname;

    @MQBindElement(R.id.tv_nickname)
    ProElement tv_nickname;

    @MQBindElement(R.id.rl_action_phone)
    ProElement rl_action_phone;

    @MQBindElement(R.id.tv_phone)
    ProElement tv_phone;

    @MQBindElement(R.id.rl_action_email)
    ProElement rl_action_email;

    @MQBindElement(R.id.tv_email)
    ProElement tv_email;

    @MQBindElement(R.id.rl_action_password)
    ProElement rl_action_password;

    @MQBindElement(R.id.rl_action_delete_user)
    ProElement rl_action_delete_user;

    /**
     * Gated on requireLogin() (which opens the login screen), not isUserLoggedIn() as in SettingPasswordActivity.open.
     */
    public static void open(MQManager $) {
        UserAuthManager userAuthManager = ManagerLocator.forContext($).userAuth();
        if(userAuthManager.requireLogin()) {
            $.getActivity(BaseMainActivity.class).startActivityAnimate(SettingUserActivity.class);
        }
    }

    /**
     * Rebuilds every row from the cached user. It runs from onInit and again on every onResume, so
     * edits made on child screens appear on return. loggedInUser() is dereferenced without a null
     * check, so a user must be cached whenever this runs.
     */
    void loadUser() {
        UserModel userModel = ManagerLocator.forContext($).userAuth().loggedInUser();

        String email = userModel.getEmail();
        String mobile = userModel.getMobile();

        // With neither email nor mobile bound, the password row is hidden and its click handler
        // does nothing. As soon as either is bound, the row is shown and opens
        // SettingPasswordActivity.
        if(
                $.util().str().isBlank(email) &&
                $.util().str().isBlank(mobile)
        ) {
            ll_password.visible(View.GONE);

            rl_action_password.click(element ->{

            });
        } else {
            ll_password.visible(View.VISIBLE);

            rl_action_password.click(element -> {
                SettingPasswordActivity.open($);
            });
        }

        loadAvatar(iv_avatar, userModel.getAvatar());
        tv_nickname.text(userModel.getNickName());

        // A bound value is shown in gold (#dd9c2b), and a blank one shows the not-bound
        // placeholder in grey (#999); the phone row below follows the same rule.
        if($.util().str().isNotBlank(userModel.getEmail())) {
            tv_email.text(userModel.getEmail());
            tv_email.textColor($.util().color().parse("#dd9c2b"));
        } else {
            tv_email.text("未绑定");
            tv_email.textColor($.util().color().parse("#999"));
        }

        if($.util().str().isNotBlank(userModel.getMobile())) {
            tv_phone.text(userModel.getMobile());
            tv_phone.textColor($.util().color().parse("#dd9c2b"));
        } else {
            tv_phone.text("未绑定");
            tv_phone.textColor($.util().color().parse("#999"));
        }
    }

    @Override
    protected void onInit() {
        showNavBar("账号与安全", true);

        // Cached here for the delete handler, which reads the current user when tapped rather than
        // when onInit ran.
        userAuthManager = ManagerLocator.forContext($).userAuth();

        loadUser();

        rl_action_avatar.click(element->{
            pickAvatar();
        });

        rl_action_nickname.click(element->{
            SettingNicknameActivity.open($);
        });

        rl_action_email.click(element->{
            SettingAccountActivity.open($, SettingAccountActivity.Email);
        });

        rl_action_phone.click(element->{
            SettingAccountActivity.open($, SettingAccountActivity.Phone);
        });

        // Reads the user at tap time and does nothing if none is cached. With no phone and no
        // email bound, deletion is done directly after a confirm: success logs out and closes the
        // screen, and failure toasts the message. Otherwise DeleteAccountActivity handles it.
        rl_action_delete_user.click(element->{
            UserModel userModel = userAuthManager.loggedInUser();
            if(userModel != null) {
                if(
                        $.util().str().isBlank(userModel.getMobile()) &&
                        $.util().str().isBlank(userModel.getEmail())
                ) {
                    $.confirm("注销后账号无法恢复，确定要注销账号吗？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            $.openLoading();

                            UserProfileManager.newInstance($).deleteAccount(new ManagerCallback() {
                                @Override
                                public void onResult(f8.ManagerResult result) {
                                    // Loading closes before the branch, so it is not left open on
                                    // failure.
                                    $.closeLoading();

                                    if(result.succeeded()) {
                                        ManagerLocator.forContext($).userAuth().logout();

                                        finish();
                                    } else {
                                        $.toast(result.messageOrData());
                                    }
                                }
                            });
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                } else {
                    DeleteAccountActivity.open($);
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_user;
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadUser();
    }

    /**
     * Configures the picker for one cropped, editable image with the camera option, then passes
     * the returned Uri to uploadAvatar; a failed pick only shows the result message.
     */
    void pickAvatar() {
        k8.ImagePicker.Config config = new k8.ImagePicker.Config();
        config.setCrop(true);
        config.setMaxCount(1);
        config.setSpanCount(1);
        config.setShowCamera(true);
        config.setEditable(true);

        k8.ImagePicker.of($).pick(config, new ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (result.succeeded()) {
                    Uri uri = result.dataAs(Uri.class);
                    uploadAvatar(uri);
                } else {
                    $.toast(result.messageOrData());
                }
            }
        });
    }

    /**
     * A null Uri shows an alert without starting a request. On upload success the cached user is
     * reloaded, and the loading indicator stays up until that reload answers. The reload's own
     * result is not checked, so the rows are rebuilt either way. On upload failure the message is
     * shown and loading closes.
     */
    void uploadAvatar(Uri uri) {
        if(uri != null) {
            openLoading();

            UserProfileManager.newInstance($).uploadAvatar(uri, new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    if(result.succeeded()) {
                        ManagerLocator.forContext($).userAuth().reloadUser(new ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult result) {
                                closeLoading();
                                loadUser();
                            }
                        });
                    } else {
                        $.toast(result.messageOrData());
                        closeLoading();
                    }
                }
            });
        } else {
            $.alert("图片获取失败！");
        }

    }
}
