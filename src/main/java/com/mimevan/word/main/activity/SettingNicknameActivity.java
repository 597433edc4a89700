/*
 * Nickname editor. onInit fills the field with the logged-in user's nickname, shows a clear icon
 * while text is present, and on Save sends the name through UserProfileManager. A blank name is
 * rejected with a toast before any request. After a successful save the user is reloaded, and only
 * in that reload's callback is the loading view closed and the screen finished. A failed save
 * shows the returned message and keeps the screen open.
 */
package com.mimevan.word.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.UserModel;

import g8.ManagerCallback;
import j8.UserProfileManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Edits the nickname. Save sends only the name, and every other argument to updateProfile is null.
 */
public class SettingNicknameActivity extends BaseMainActivity {

    @MQBindElement(R.id.et_name)
    ProElement et_name;

    @MQBindElement(R.id.iv_clear)
    ProElement iv_clear;

    public static void open(MQManager $) {
        // Opens only when requireLogin() is true; otherwise nothing happens.
        if(ManagerLocator.forContext($).userAuth().requireLogin()) {
            $.getActivity(BaseMainActivity.class).startActivityAnimate(SettingNicknameActivity.class);
        }
    }

    @Override
    protected void onInit() {

        showNavBar("昵称", true);

        getNavBar().setRightText("保存");

        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                String name = et_name.text();

                // Rejecting blank input here means no loading view is opened and no request is
                // sent.
                if($.util().str().isBlank(name)) {
                    $.toast("你好像没有填写昵称奥！");
                } else {
                    openLoading();

                    UserProfileManager.newInstance($).updateProfile(null, name, null, null, null, null, new ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult result) {
                            if(result.succeeded()) {
                                // The reload result is not checked; closeLoading, finish and the
                                // success toast run however the reload ends.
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
                    });
                }
            }
        });

        // Sets the icon for the field's state at this point, before the watcher is attached and
        // before the nickname is filled in at the end of onInit.
        updateClear();

        et_name.textChanged(new TextWatcher() {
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

        iv_clear.click((element)->{
            et_name.text("");
            updateClear();
        });

        UserModel user = ManagerLocator.forContext($).userAuth().loggedInUser();

        // Filled last, after the watcher and the clear handler are in place.
        et_name.text(user.getNickName());

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_nickname;
    }

    /**
     * Hides the icon for blank text and shows it otherwise. For example, after iv_clear sets the
     * text to "", isBlank is true and the icon becomes GONE.
     */
    void updateClear() {
        iv_clear.visible($.util().str().isBlank(et_name.text()) ? View.GONE: View.VISIBLE);
    }
}
