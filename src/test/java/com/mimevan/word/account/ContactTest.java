package com.mimevan.word.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.AboutActivity;
import com.mimevan.word.main.activity.FeedbackActivity;
import com.mimevan.word.main.activity.ServiceCustomerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactTest extends AccountTest {
    /** The config is loaded at the app's start, before these screens can open. */
    @Before
    public void loadConfig() {
        boolean[] done = {false};
        new e8.AppConfigManager(new m.query.main.MQManager(RuntimeEnvironment.getApplication())).reloadConfig(true, r -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /**
     * Text of the first item of the primary clip; this throws if nothing was copied.
     */
    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void feedbackIsStored() {
        signIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.et_content, "希望增加深色模式");
        click(feedback, R.id.base_nav_right_text);
        waitFor(feedback::isFinishing);

        JsonArray stored = backend.db.getAsJsonArray("feedbacks");
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("希望增加深色模式", last.get("content").getAsString());
        assertEquals(app(feedback).userAuth().loggedInUser().getId(), last.get("uid").getAsString());
    }

    @Test
    public void emptyFeedbackStaysOpenWithTheServersMessage() {
        // Signed out and with empty content: the screen shows the refusal as a toast and stays
        // open.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(feedback, R.id.base_nav_right_text);
        waitFor(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheServiceAccountsAndOpensService() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // These values come from the loaded config; the same QQ number 10001 recurs in the service
        // screen's chat link.
        assertEquals("V1.0", text(about, R.id.tv_version));
        assertEquals("10001", text(about, R.id.tv_qq));

        click(about, R.id.rl_action_email);
        assertEquals("service@word.example", clipboard());

        // The agreement opens as an ACTION_VIEW of a web link; the prefix check accepts both http
        // and https.
        click(about, R.id.rl_action_zhuce);
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertTrue(agreement.getDataString().startsWith("http"));

        click(about, R.id.rl_action_connect_qqkefu);
        // The QQ service row on the about screen leads to the service screen.
        next(about, ServiceCustomerActivity.class);
    }

    @Test
    public void customerServiceOpensQqAndNeedsWechat() {
        // Only QQ's package is installed, so the QQ row starts a chat while the WeChat row answers
        // with an alert.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ServiceCustomerActivity service = Robolectric.buildActivity(ServiceCustomerActivity.class).setup().get();
        assertEquals("word_service", text(service, R.id.tv_weixin));

        click(service, R.id.rl_action_connect_qqkefu);
        Intent chat = shadowOf(service).getNextStartedActivity();
        // The number goes both into the chat link and onto the clipboard.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", chat.getDataString());
        assertEquals("10001", clipboard());

        click(service, R.id.rl_action_weixin);
        assertEquals("检测到您没有安装微信，无法联系微信客服。", shadowOf(latestAlert()).getMessage().toString());
    }
}
