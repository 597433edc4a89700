/*
 * Screen for binding a phone number or an email address to the logged-in account, asking for a
 * password pair only when the account has neither yet. open passes the mode as the "type" extra.
 * onInit reads the mode back, fills the account field from the user model and wires Save to
 * UserProfileManager.updateProfile. The shared saveListener reloads the user after a successful
 * save, and only then hides the loading view and closes the screen. updateClear keeps the clear
 * icon in step with the account field.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.UserModel;

import g8.ManagerCallback;
import j8.UserProfileManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class SettingAccountActivity extends BaseMainActivity {
    /**
     * Values carried in the "type" extra; onInit takes the email branch for any value other than
     * Phone, not just for Email.
     */
    public static final int Phone = 410;
    public static final int Email = 420;

    @MQBindElement(R.id.ll_password)
    ProElement ll_password;

    @MQBindElement(R.id.et_password)
    ProElement et_password;

    @MQBindElement(R.id.et_re_password)
    ProElement et_re_password;

    @MQBindElement(R.id.et_account)
    ProElement et_account;

    @MQBindElement(R.id.iv_clear)
    ProElement iv_clear;

    @MQBindElement(R.id.tv_tip)
    ProElement tv_tip;

    /**
     * Mode read from the intent in onInit; it decides which argument slot of updateProfile
     * receives the account text.
     */
    int type;
    /**
     * Set once in onInit. When true, both password fields are read on save; when false, null is
     * sent for both.
     */
    boolean isSetPwd = false;

    /**
     * Starts the screen only when isUserLoggedIn() is true. Otherwise the call returns and nothing
     * opens.
     */
    public static void open(MQManager $, int type) {
        if(ManagerLocator.forContext($).userAuth().isUserLoggedIn()) {
            Intent intent = new Intent($.getContext(), SettingAccountActivity.class);
            intent.putExtra("type", type);
            $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
        }
    }

    @Override
    protected void onInit() {
        Intent intent = getIntent();
        // A launch without the extra falls back to Phone, so it shows the phone form.
        type = intent.getIntExtra("type", Phone);

        UserModel userModel = ManagerLocator.forContext($).userAuth().loggedInUser();

        // A password is only asked for when the account has neither email nor mobile bound yet
        if($.util().str().isBlank(userModel.getEmail()) && $.util().str().isBlank(userModel.getMobile())) {
            isSetPwd = true;
            ll_password.visible(View.VISIBLE);
        } else {
            isSetPwd = false;
            ll_password.visible(View.GONE);
        }

        // Shared by both save handlers. On success, closeLoading, finish and the toast run inside
        // the reload callback whatever result2 holds. On failure, the message is shown and the
        // screen stays open for another try.
        ManagerCallback saveListener = new ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(result.succeeded()) {
                    ManagerLocator.forContext($).userAuth().reloadUser(new ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult result2) {
                            closeLoading();
                            finish();
                            $.toast("保存成功");
                        }
                    });
                } else {
                    $.toast(result.messageOrData());

                    closeLoading();
                }
            }
        };

        // Phone mode passes the account text as the third argument of updateProfile and email mode
        // as the fourth; the first two arguments are null in both.
        if(type == Phone) {
            et_account.toView(EditText.class).setHint("请输入手机号码");
            showNavBar("绑定手机", true);
            tv_tip.text("小提示：绑定后可以使用手机号登录");
            et_account.text(userModel.getMobile());
            getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {

                    String pwd = null;
                    String rePwd = null;

                    if(isSetPwd) {
                        pwd = et_password.text();
                        rePwd = et_re_password.text();
                    }

                    // The loading view stays up until saveListener runs, and both of its paths
                    // call closeLoading.
                    openLoading();
                    UserProfileManager.newInstance($).updateProfile(null, null, et_account.text(), null, pwd, rePwd, saveListener);
                }
            });
        } else {

            et_account.toView(EditText.class).setHint("请输入邮箱");
            showNavBar("绑定邮箱", true);
            tv_tip.text("小提示：绑定后可以使用邮箱登录");
            et_account.text(userModel.getEmail());

            getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {

                    String pwd = null;
                    String rePwd = null;

                    if(isSetPwd) {
                        pwd = et_password.text();
                        rePwd = et_re_password.text();
                    }

                    openLoading();
                    UserProfileManager.newInstance($).updateProfile(null, null, null, et_account.text(), pwd, rePwd, saveListener);
                }
            });
        }

        getNavBar().setRightText("保存");

        // Only afterTextChanged does work; it refreshes the clear icon after each edit made once
        // this watcher is attached.
        et_account.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });

        // Empties the field and then calls updateClear directly, which hides the icon because the
        // text is now blank.
        iv_clear.click((element)->{
            et_account.text("");

            updateClear();

        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_account;
    }

    /**
     * Shows the clear icon only while the account field is non-blank. For example, "" gives GONE
     * and "a" gives VISIBLE.
     */
    void updateClear() {
        iv_clear.visible($.util().str().isBlank(et_account.text()) ? View.GONE: View.VISIBLE);
    }
}
