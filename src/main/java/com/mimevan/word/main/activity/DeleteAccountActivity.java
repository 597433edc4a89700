/*
 * Confirms and performs account deletion. The bound phone, or the email when the phone is blank,
 * is named in the warning. The delete button asks for confirmation before sending the typed
 * password to UserProfileManager. Success signs the user out locally and returns to the app's
 * launch screen; failure only shows the server's message.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;

import com.mimevan.word.R;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.UserModel;

import j8.UserProfileManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Deletes an account that has a phone or email bound: its password confirms it. Once deleted the
 * user is signed out and taken back to the home screen.
 */
public class DeleteAccountActivity extends BaseMainActivity {

    @MQBindElement(R.id.tv_account)
    MQElement tv_account;

    @MQBindElement(R.id.et_password)
    MQElement et_password;

    @MQBindElement(R.id.btn_delete)
    MQElement btn_delete;

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(DeleteAccountActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("注销账号", true);

        UserModel userModel = ManagerLocator.forContext($).userAuth().loggedInUser();
        // A blank mobile falls back to the email, so an account bound only by email still shows
        // its name here.
        String account = $.util().str().isNotBlank(userModel.getMobile()) ? userModel.getMobile() : userModel.getEmail();
        tv_account.text("注销后账号 " + account + " 的数据将被删除且无法恢复，请输入登录密码确认");

        btn_delete.click(e -> $.confirm("注销后账号无法恢复，确定要注销账号吗？", () -> {
            openLoading();
            // The password is read when the dialog is accepted, not when the screen opens.
            UserProfileManager.newInstance($).deleteAccount(et_password.text(), result -> {
                closeLoading();
                if (result.succeeded()) {
                    ManagerLocator.forContext($).userAuth().logout();
                    $.toast("账号已注销");
                    // The launch intent with CLEAR_TOP and SINGLE_TOP goes back to the existing
                    // launch screen and drops the screens above it.
                    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                } else {
                    $.toast(result.messageOrData());
                }
            });
        }, () -> {
        }));
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_delete_account;
    }
}
