/*
 * Signs the user in through a ShareSDK third-party platform and reports the outcome to an
 * AuthResultListener. authorize stores the listener in a static field and starts the platform
 * authorization on the app's task runner. The SDK listener posts message code 1, 0 or -1 to
 * AuthHandler. AuthHandler maps a completed platform to a ThirdAuthResultModel, calls the listener
 * with 1 for success, 0 for cancel or -1 for error, then clears it. Because the listener and
 * platform name are static, a second authorize call replaces the first call's listener.
 */
package app.action;

import android.os.Handler;
import android.os.Message;

import auth.ThirdAuthProvider;
import base.BaseAction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mimevan.word.model.prop.ThirdAuthResultModel;

import java.util.HashMap;

import listener.AuthResultListener;
import max.main.AppContext;
import max.main.MaxApp;
import task.TaskRunner;

public class ThirdAuthAction extends BaseAction implements ThirdAuthProvider {
    /**
     * Set by each authorize call and copied into every result model as its auth type.
     */
    public static String platformName = "Wechat";
    static AuthResultListener authCallback;

    public ThirdAuthAction(AppContext context) {
        super(context);
    }

    /**
     * Returns null when the platform is missing or its authorization is invalid. The handler turns
     * that into a -1 result.
     */
    static ThirdAuthResultModel toAuthModel(Platform platform) {
        if (platform != null && platform.isAuthValid()) {
            PlatformDb db = platform.getDb();

            ThirdAuthResultModel authModel = new ThirdAuthResultModel();
            authModel.setUid(db.getUserId());
            authModel.setToken(db.getToken());

            // For WeChat the union id comes from the platform database's "unionid" entry. Other
            // platforms reuse the user id.
            authModel.setUnionid(platform.getName().equals(Wechat.NAME) ? db.get("unionid") : db.getUserId());

            authModel.setIcon(db.getUserIcon());
            authModel.setName(db.getUserName());
            authModel.setAuthType(platformName);

            return authModel;
        }

        return null;
    }

    /**
     * Created with no Looper argument, the handler binds to the looper of the thread that builds
     * this action, so results are delivered there rather than on the SDK's thread.
     */
    AuthHandler handler = new AuthHandler();

    @Override
    public void authorize(String platId, AuthResultListener callback) {
        authCallback = callback;

        MaxApp.instance().taskRunner().execute(new TaskRunner.Task() {
            @Override
            public void onFinish(Object object) {

            }

            @Override
            public Object run() {
                platformName = platId;

                Platform platform = ShareSDK.getPlatform(platformName);
                platform.SSOSetting(false);

                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = platform;

                        // The platform travels in msg.obj so the handler can read its stored
                        // credentials.
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        handler.sendEmptyMessage(-1);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        handler.sendEmptyMessage(0);
                    }
                });

                platform.authorize();
                return null;
            }
        });
    }

    static class AuthHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (authCallback == null) {
                        return;
                    }

                    // A cancel passes 0 and no model.
                    authCallback.onAuthResult(0, null);
                    break;

                case 1:
                    if (authCallback == null) {
                        return;
                    }

                    ThirdAuthResultModel authModel = toAuthModel((Platform) msg.obj);

                    if (authModel != null) {
                        authCallback.onAuthResult(1, authModel);
                    } else {
                        // Here authModel is null, so an invalid authorization is reported like an
                        // error.
                        authCallback.onAuthResult(-1, authModel);
                    }

                    break;
                default:
                    if (authCallback == null) {
                        return;
                    }

                    authCallback.onAuthResult(-1, null);

            }

            // Clearing the listener after any handled message ensures each authorize call receives
            // at most one result.
            authCallback = null;
        }
    }
}
