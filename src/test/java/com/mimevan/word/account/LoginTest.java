/*
 * Covers signing in and out: the members-only gate opened from settings, renewal of an expired
 * token, a sign-in whose request fails, and switching account and logging out from settings.
 */
package com.mimevan.word.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.LoginActivity;
import com.mimevan.word.main.activity.SettingActivity;
import com.mimevan.word.manager.app.AppPropManager;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AuthResultModel;
import com.mimevan.word.model.response.UserAuthModel;

import m.query.main.MQManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountTest {
    @Test
    public void loginGateSignsInAndTheAskingScreenShowsTheUser() {
        // The controller is kept so the screen can be paused and resumed to redraw its header.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        assertEquals(View.GONE, settings.findViewById(R.id.ll_user).getVisibility());

        // The gate every members-only action passes: it opens the login screen when signed out.
        assertFalse(app(settings).userAuth().requireLogin());
        // A false answer means the gate started the login screen from settings.
        LoginActivity login = next(settings, LoginActivity.class);
        click(login, R.id.btn_login_wechat);
        waitFor(login::isFinishing);

        // The login screen finishes with RESULT_OK for the screen that asked, and the gate now
        // lets the action through.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(app(settings).userAuth().requireLogin());
        assertEquals("本机用户", app(settings).userAuth().loggedInUser().getNickName());
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("user/auth/third") && r.contains("third_party=Wechat")));
        // The header shows only after pause and resume, where the screen reads the user again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_user).getVisibility());
    }

    @Test
    public void tokenPastItsExpiryIsRenewedBeforeUse() {
        signIn();
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        AuthResultModel auth = ManagerLocator.forContext($).userAuth().getAuthResult();
        String old = auth.getUserAuth().getToken();
        // The token ran out a minute ago.
        auth.getUserAuth().setExpires(auth.getUserAuth().getExpires() - auth.getUserAuth().getExpiresIn() - 60);
        // Stored back so that loadValidAuth reads the aged token.
        new AppPropManager($).setAuthResult(auth);

        String[] token = {null};
        ManagerLocator.forContext($).userAuth().loadValidAuth(result -> token[0] = ((UserAuthModel) result.data()).getToken());
        waitFor(() -> token[0] != null);
        assertNotEquals(old, token[0]);
        // The renewed token is also the one now stored.
        assertEquals(token[0], ManagerLocator.forContext($).userAuth().getAuthResult().getUserAuth().getToken());
    }

    @Test
    public void failedSignInKeepsTheScreenOpen() throws Exception {
        // Nothing listens on port 1: the auth call fails as with no network.
        com.mimevan.word.manager.BaseManager.apiUrl = "http://127.0.0.1:1/";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_login_wechat);
        waitFor(() -> "网络连接失败，请检查网络后再试！".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(app(login).userAuth().isUserLoggedIn());
    }

    @Test
    public void settingsSwitchAccountAndLogOut() {
        signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_user).getVisibility());

        click(settings, R.id.rl_action_change_user);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        click(settings, R.id.rl_action_logout);
        // Logging out asks first; confirm presses OK and runs the main looper.
        confirm();
        assertFalse(app(settings).userAuth().isUserLoggedIn());
        // Here the header hides without a resume.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_user).getVisibility());
    }
}
