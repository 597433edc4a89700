package com.mimevan.word.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.DeleteAccountActivity;
import com.mimevan.word.main.activity.SettingAccountActivity;
import com.mimevan.word.main.activity.SettingActivity;
import com.mimevan.word.main.activity.SettingNicknameActivity;
import com.mimevan.word.main.activity.SettingPasswordActivity;
import com.mimevan.word.main.activity.SettingUserActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AccountTest {
    ActivityController<SettingUserActivity> userScreen;
    SettingUserActivity user;

    /** Signed in, on 设置 → 账号与安全. */
    @Before
    public void openAccountScreen() {
        signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.rl_action_setting_user);
        // The screen is built from the intent that settings started, after its class is checked.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingUserActivity.class.getName(), intent.getComponent().getClassName());
        userScreen = Robolectric.buildActivity(SettingUserActivity.class, intent).setup();
        user = userScreen.get();
    }

    String password() {
        JsonObject passwords = backend.db.getAsJsonObject("passwords");
        String uid = app(user).userAuth().loggedInUser().getId();
        return passwords.has(uid) ? passwords.get(uid).getAsString() : null;
    }

    SettingAccountActivity bindPhone(String mobile, String password, String rePassword) {
        click(user, R.id.rl_action_phone);
        SettingAccountActivity bind = next(user, SettingAccountActivity.class);
        type(bind, R.id.et_account, mobile);
        type(bind, R.id.et_password, password);
        type(bind, R.id.et_re_password, rePassword);
        click(bind, R.id.base_nav_right_text);
        return bind;
    }

    @Test
    public void changedNicknameIsWhatTheNextLoadReturns() {
        click(user, R.id.rl_action_nickname);
        SettingNicknameActivity nickname = next(user, SettingNicknameActivity.class);
        type(nickname, R.id.et_name, "表格达人");
        click(nickname, R.id.base_nav_right_text);
        waitFor(nickname::isFinishing);

        // The new name is both on the server, as user_nickname, and in the local user.
        assertEquals("表格达人", serverUser(user).get("user_nickname").getAsString());
        assertEquals("表格达人", app(user).userAuth().loggedInUser().getNickName());
        userScreen.pause().resume();
        assertEquals("表格达人", text(user, R.id.tv_nickname));
    }

    @Test
    public void emptyNicknameIsRefusedWithoutARequest() {
        click(user, R.id.rl_action_nickname);
        SettingNicknameActivity nickname = next(user, SettingNicknameActivity.class);
        // A name of only spaces counts as empty; comparing the request count before and after
        // shows the refusal happens in the app, with no update sent.
        type(nickname, R.id.et_name, "  ");
        long updates = backend.requests.stream().filter(r -> r.startsWith("user/update")).count();
        click(nickname, R.id.base_nav_right_text);

        assertEquals("你好像没有填写昵称奥！", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        assertEquals(updates, backend.requests.stream().filter(r -> r.startsWith("user/update")).count());
    }

    @Test
    public void bindingAPhoneSetsItsPassword() {
        SettingAccountActivity bind = bindPhone("13800138000", "secret1", "secret1");
        waitFor(bind::isFinishing);

        assertEquals("13800138000", app(user).userAuth().loggedInUser().getMobile());
        // Binding stores the typed password as the user's password on the server.
        assertEquals("secret1", password());
        userScreen.pause().resume();
        assertEquals("13800138000", text(user, R.id.tv_phone));
    }

    @Test
    public void bindingWithPasswordsThatDifferIsRefused() {
        SettingAccountActivity bind = bindPhone("13800138001", "secret1", "secret2");
        waitFor(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(bind.isFinishing());
        // The server's mobile stays empty after the refusal.
        assertEquals("", serverUser(user).get("mobile").getAsString());
    }

    @Test
    public void passwordChangeNeedsTheCurrentOne() {
        SettingAccountActivity bind = bindPhone("13800138002", "secret1", "secret1");
        waitFor(bind::isFinishing);
        // Refreshed after binding, before the password row is opened.
        userScreen.pause().resume();
        click(user, R.id.rl_action_password);
        SettingPasswordActivity change = next(user, SettingPasswordActivity.class);

        // A wrong current password brings a toast and keeps the screen open; for the second try
        // only that field is retyped and the new ones are kept.
        type(change, R.id.et_old_password, "wrong1");
        type(change, R.id.et_new_password, "secret9");
        type(change, R.id.et_re_newpassword, "secret9");
        click(change, R.id.base_nav_right_text);
        waitFor(() -> "当前密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.et_old_password, "secret1");
        click(change, R.id.base_nav_right_text);
        waitFor(change::isFinishing);
        assertEquals("secret9", password());
    }

    @Test
    public void accountWithoutPhoneOrEmailIsDeletedAtOnce() {
        String uid = app(user).userAuth().loggedInUser().getId();
        // With no phone or email bound, deleting asks once in a dialog and then removes the user
        // at once.
        click(user, R.id.rl_action_delete_user);
        confirm();
        waitFor(user::isFinishing);

        assertFalse(app(user).userAuth().isUserLoggedIn());
        assertNull(backend.findUser("uid", uid));
    }

    @Test
    public void accountWithAPhoneIsDeletedWithItsPassword() {
        SettingAccountActivity bind = bindPhone("13800138003", "secret1", "secret1");
        waitFor(bind::isFinishing);
        String uid = app(user).userAuth().loggedInUser().getId();
        click(user, R.id.rl_action_delete_user);
        // With a phone bound, deleting opens a screen that asks for the password, and each try is
        // confirmed in a dialog.
        DeleteAccountActivity delete = next(user, DeleteAccountActivity.class);

        type(delete, R.id.et_password, "wrong1");
        click(delete, R.id.btn_delete);
        confirm();
        waitFor(() -> "密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves both the account and the sign-in in place.
        assertTrue(app(user).userAuth().isUserLoggedIn());

        type(delete, R.id.et_password, "secret1");
        click(delete, R.id.btn_delete);
        confirm();
        waitFor(delete::isFinishing);
        assertFalse(app(user).userAuth().isUserLoggedIn());
        assertNull(backend.findUser("uid", uid));
        // After deletion the app goes on to the home screen.
        assertEquals("com.mimevan.word.main.activity.MainTabActivity", shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedImageBecomesTheAvatar() throws Exception {
        // A 300×200 PNG in the cache is the photo the picker returns.
        File png = new File(user.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(user, R.id.rl_action_avatar);
        ShadowActivity.IntentForResult picker = shadowOf(user).getNextStartedActivityForResult();
        // The picker is answered as the system would answer it, with RESULT_OK and the file's Uri
        // as data.
        shadowOf(user).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Waits until the user's avatar is a jpg.
        waitFor(() -> app(user).userAuth().loggedInUser().getAvatar().endsWith(".jpg"));

        String avatar = serverUser(user).get("avatar").getAsString();
        assertEquals(avatar, app(user).userAuth().loggedInUser().getAvatar());
        // The upload is sent as a base64 jpg data URL even though the file is a PNG.
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("upload/image") && r.contains("file=data:image/jpg;base64,")));
        ImageView shown = user.findViewById(R.id.iv_avatar);
        // The view leaves the default avatar once the new image has loaded.
        waitFor(() -> shadowOf(shown.getDrawable()).getCreatedFromResId() != R.mipmap.avatar_default);
    }
}
