package com.mimevan.word.main.activity;

import android.app.Activity;

import com.mimevan.word.R;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.request.ThirdAuthModel;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * Sign-in: WeChat authorises through ShareSDK, the identity is sent to the server by userAuth().login, and
 * the screen closes with RESULT_OK once the auth is stored. The screen that asked redraws on resume.
 */
public class LoginActivity extends BaseMainActivity {

    @MQBindElement(R.id.btn_login_wechat)
    MQElement btn_login_wechat;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(LoginActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("登录", true);
        btn_login_wechat.click(e -> authorize(Wechat.NAME));
    }

    void authorize(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.SSOSetting(false);
        // The SDK may answer on its own thread; the results are handled on the UI thread.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                runOnUiThread(() -> login(platform));
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                runOnUiThread(() -> $.toast("授权失败"));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(() -> $.toast("已取消授权"));
            }
        });
        platform.authorize();
    }

    void login(Platform platform) {
        // A completed but invalid authorisation counts as a failure.
        if (!platform.isAuthValid()) {
            $.toast("授权失败");
            return;
        }
        PlatformDb db = platform.getDb();
        ThirdAuthModel model = new ThirdAuthModel($);
        model.setThird_party(platform.getName());
        // WeChat supplies a separate unionid; other platforms reuse the user id.
        model.setUnionid(platform.getName().equals(Wechat.NAME) ? db.get("unionid") : db.getUserId());
        model.setNickname(db.getUserName());
        model.setAvatar(db.getUserIcon());

        openLoading();
        ManagerLocator.forContext($).userAuth().login(model, result -> {
            closeLoading();
            if (result.succeeded()) {
                $.toast("登录成功");
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                $.toast(result.messageOrData());
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_login;
    }
}
