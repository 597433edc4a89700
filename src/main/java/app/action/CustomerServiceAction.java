/*
 * Routes the user to customer support: a support screen, a QQ chat, or a WeChat customer-service
 * page. The QQ path only uses the service account AppManager already holds and gives up with a
 * toast when there is none. The WeChat path uses the held account or loads it first behind a
 * loading indicator. Both WeChat branches end in openWechatWork, which checks that WeChat is
 * installed and then opens the account's URL or a fixed default.
 */
package app.action;

import android.content.Intent;
import android.net.Uri;

import base.ActionResponse;
import base.BaseAction;
import callback.ActionCallback;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevan.word.app.activity.base.BaseActivity;
import com.mimevan.word.app.activity.main.ServiceCustomerActivity;

import max.main.AppContext;
import model.ServiceAccountModel;

public class CustomerServiceAction extends BaseAction {
    public CustomerServiceAction(AppContext context) {
        super(context);
    }

    public static CustomerServiceAction create(AppContext context) {
        return new CustomerServiceAction(context);
    }

    // 打开客户服务页
    public void openServiceCustomer() {
        ServiceCustomerActivity.open();
    }

    // QQ客服
    public void openQq() {
        ServiceAccountModel account = com.mimevan.word.manager.app.AppManager.with(app).getServiceAccount();
        // Unlike openWechat, no load is attempted here, so QQ support works only after the service
        // account has been fetched elsewhere.
        if (account == null) {
            app.toast("无法连接到QQ，请重试！你也可以自己添加QQ客服好友，客服QQ已经自动复制");
            return;
        }

        // The chat is started only from inside the runnable handed to copyQqAndRun, not directly
        // from this method.
        com.mimevan.word.manager.app.AppManager.with(app).copyQqAndRun(new Runnable() {
            @Override
            public void run() {
                // The {0} placeholder is filled with the account's QQ number to form a QQ chat
                // deep link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.util().str().format("mqqwpa://im/chat?chat_type=wpa&uin={0}", account.getQq())));
                app.getActivity(BaseActivity.class).startActivityAnimate(intent);
            }
        });
    }

    //微信客服
    public void openWechat() {
        ServiceAccountModel account = com.mimevan.word.manager.app.AppManager.with(app).getServiceAccount();

        if (account != null) {  //直接打开客服
            openWechatWork(account);
        } else { // 加载后再打开
            app.openLoading();

            com.mimevan.word.manager.app.AppManager.with(app).loadServiceAccount(new ActionCallback() {
                @Override
                public void onResult(ActionResponse jsonRequest) {
                    app.closeLoading();

                    // A failed load still calls openWechatWork with null, so the user reaches the
                    // default service URL instead of an error.
                    if (jsonRequest.isSuccess()) {
                        // The account is read again after the load and may still be null, which
                        // openWechatWork handles.
                        openWechatWork(com.mimevan.word.manager.app.AppManager.with(app).getServiceAccount());
                    } else {
                        openWechatWork(null);
                    }
                }
            });
        }
    }

    // 打开微信客服工具
    void openWechatWork(ServiceAccountModel account) {
        // 是否安装微信
        if (!com.mimevan.word.manager.app.AppManager.with(app).isWechatInstalled()) {
            app.alert("检测到您没有安装微信，无法联系微信客服。");
            return;
        }

        String appId = ShareSDK.getDevinfo("Wechat", "AppId");
        // The created API object is discarded; the call only registers the ShareSDK WeChat app id
        // with the WeChat SDK before the service page opens.
        WXAPIFactory.createWXAPI(app.getContext(), appId);

        String url = "https://work.weixin.qq.com/kfid/YOUR_KFID";
        // A null account or a blank WeChat URL keeps the default.
        if (account != null && app.util().str().isNotBlank(account.getWechatUrl())) {
            url = account.getWechatUrl();
        }

        com.mimevan.word.manager.app.AppManager.with(app).openWechatService(url);
    }
}
