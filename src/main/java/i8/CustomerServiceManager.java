package i8;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mimevan.word.main.activity.BaseActivity;
import com.mimevan.word.main.activity.ServiceCustomerActivity;
import com.mimevan.word.model.response.AppConfigModel;

import m.query.main.MQManager;

/**
 * Customer service: the contact screen, and QQ and WeChat chats with the service accounts the
 * config names.
 */
public class CustomerServiceManager extends com.mimevan.word.manager.BaseManager {
    public CustomerServiceManager(MQManager $) {
        super($);
    }

    public void openServiceScreen() {
        ServiceCustomerActivity.open($);
    }

    boolean installed(String... packages) {
        for (String name : packages) {
            try {
                $.getContext().getPackageManager().getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * QQ: the number is copied first, so it can be added by hand when QQ does not open.
     */
    public void openQqService() {
        AppConfigModel config = new e8.AppConfigManager($).getCachedConfig();
        if (config == null) {
            $.toast("无法连接到QQ，请重试！");
            return;
        }
        $.clipboardText(config.getServiceQQ());
        if (!installed("com.tencent.mobileqq", "com.tencent.qqlite")) {
            $.toast("抱歉，您没有安装QQ应用，客服QQ已经自动复制");
            return;
        }
        $.getActivity(BaseActivity.class).startActivityAnimate(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + config.getServiceQQ())));
    }

    /**
     * WeChat: the service account is copied and WeChat opened, where it can be searched for.
     */
    public void openWechatService() {
        if (!installed("com.tencent.mm")) {
            $.alert("检测到您没有安装微信，无法联系微信客服。");
            return;
        }
        AppConfigModel config = new e8.AppConfigManager($).getCachedConfig();
        if (config != null) {
            $.clipboardText(config.getServiceWechat());
            $.toast("客服微信号已经复制，请在微信中添加");
        }
        $.getActivity(BaseActivity.class).startActivityAnimate($.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
    }
}
