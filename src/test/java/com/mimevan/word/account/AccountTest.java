package com.mimevan.word.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimevan.word.AppTest;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.LoginActivity;
import com.mimevan.word.manager.ManagerLocator;

import m.query.main.MQManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the account tests share: signing in, following a screen to the next, answering a dialog. */
abstract class AccountTest extends AppTest {
    /** Signs in through the login screen as a new stand-in identity. */
    void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_wechat).performClick();
        waitFor(login::isFinishing);
    }

    static ManagerLocator app(Activity activity) {
        return ManagerLocator.forContext(new MQManager(activity));
    }

    /** The stand-in's record of the signed-in user. */
    static JsonObject serverUser(Activity activity) {
        return backend.findUser("uid", app(activity).userAuth().loggedInUser().getId());
    }

    /** Starts the screen that from last started, which must be of type cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Answers the dialog on screen with its OK button. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
