/*
 * Screen for changing the account password. onInit sets the nav bar title and makes the right-hand
 * nav text the submit action. It also keeps the clear icon's visibility in step with the
 * old-password field. Submit reads the three fields and hands them to
 * UserProfileManager.changePassword, with a loading indicator covering the request. The screen
 * closes only on success; on failure it stays open and shows the result message.
 */
package com.mimevan.word.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;


import g8.ManagerCallback;

import i8.UserAuthManager;

import j8.UserProfileManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class SettingPasswordActivity extends BaseMainActivity {

    @MQBindElement(R.id.et_old_password)
    ProElement et_old_password;

    @MQBindElement(R.id.iv_clear)
    ProElement iv_clear;

    @MQBindElement(R.id.et_new_password)
    ProElement et_new_password;

    @MQBindElement(R.id.et_re_newpassword)
    ProElement et_re_newpassword;

    /**
     * Opens only when isUserLoggedIn() is true; otherwise the call does nothing and shows no message.
     */
    public static void open(MQManager $) {
        UserAuthManager userAuthManager = ManagerLocator.forContext($).userAuth();
        if(userAuthManager.isUserLoggedIn()) {
            $.getActivity(BaseMainActivity.class).startActivityAnimate(SettingPasswordActivity.class);
        }
    }

    @Override
    protected void onInit() {
        showNavBar("修改密码", true);

        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The three values are passed exactly as typed; no checks are made here before the
                // request.
                String oldPassword = et_old_password.text();
                String newPassword = et_new_password.text();
                String rePassword = et_re_newpassword.text();

                openLoading();

                UserProfileManager.newInstance($).changePassword(oldPassword, newPassword, rePassword, new ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        // Both branches close the loading indicator, but only success finishes the
                        // screen, so on failure the user can correct the fields and tap save
                        // again.
                        if(result.succeeded()) {
                            closeLoading();
                            $.toast("密码修改成功，下次登录生效");

                            finish();
                        } else {
                            $.toast(result.messageOrData());
                            closeLoading();
                        }
                    }
                });

            }
        });

        getNavBar().setRightText("保存");

        et_old_password.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged reacts, so the clear icon is re-evaluated once per edit,
                // including when iv_clear empties the field.
                updateClear();
            }
        });

        iv_clear.click(element->{
            et_old_password.text("");
            updateClear();
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_password;
    }

    /**
     * Hides iv_clear while the old password is blank and shows it otherwise; for example, typing
     * one character makes it visible and deleting that character hides it again.
     */
    void updateClear() {
        String oldPassword = et_old_password.text();
        iv_clear.visible($.util().str().isBlank(oldPassword) ? View.GONE : View.VISIBLE);
    }
}
