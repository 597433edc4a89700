/*
 * Starts MainTabActivity against config values held in backend.db. It checks what the start does:
 * the screens it opens, the privacy-consent and update dialogs, and the tab bar. Before each test,
 * the config object is copied and the app's cached config is cleared by reflection; after each
 * test, the copy is put back, so config() changes stay within one test. start() builds the
 * activity and waits until a config has been cached again, so assertions run after the config
 * request has answered.
 */
package com.mimevan.word.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimevan.word.AppTest;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.FirstActivity;
import com.mimevan.word.main.activity.FirstCommissionActivity;
import com.mimevan.word.main.activity.MainTabActivity;
import com.mimevan.word.main.dialog.AgreeUserPrivacyDialog;
import com.mimevan.word.main.dialog.UpdateVersionDialog;
import com.mimevan.word.main.fragment.MyV1Fragment;
import com.mimevan.word.main.fragment.TabHomeFragment;
import com.mimevan.word.main.fragment.TabMyFragment;
import com.mimevan.word.model.response.SliderModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import m.query.widget.tab.MQTabBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainTabActivityTest extends AppTest {
    /**
     * Deep copy of the config taken before the test, because config() changes that object in
     * place.
     */
    JsonObject savedConfig;
    /**
     * Every intent popped from the activity so far. getNextStartedActivity removes intents, so
     * they are kept here in case startedFrom is asked for several screens.
     */
    final List<Intent> started = new ArrayList<>();

    @Before
    public void freshConfig() throws Exception {
        savedConfig = backend.db.getAsJsonObject("config").deepCopy();
        // The app keeps the loaded config for the process; each test starts the app anew.
        Field cached = e8.AppConfigManager.class.getDeclaredField("appConfig");
        cached.setAccessible(true);
        // Writing null to the static field lets the next start load the config anew rather than
        // reuse the previous test's copy.
        cached.set(null, null);
    }

    @After
    public void restoreConfig() {
        backend.db.add("config", savedConfig);
    }

    void config(String name, String value) {
        // Values are always added as strings, for example "1" for a flag or "9.0" for a version.
        backend.db.getAsJsonObject("config").addProperty(name, value);
    }

    MainTabActivity start() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // An AppConfigManager built with a null argument is used here only to read the cached
        // config.
        waitFor(() -> new e8.AppConfigManager(null).getCachedConfig() != null);
        return activity;
    }

    /** The first start of a screen of the given class by the activity, waited for. */
    Intent startedFrom(MainTabActivity activity, Class<?> screen) {
        // Drains every start queued so far into started, then succeeds once any of them targets
        // the wanted screen.
        waitFor(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(screen.getName()));
        });
        return started.stream().filter(i -> i.getComponent().getClassName().equals(screen.getName())).findFirst().get();
    }

    /**
     * Returns the first dialog of the type that is still showing, or null. The shown-dialog list
     * can hold dialogs that were shown earlier and then closed.
     */
    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    @Test
    public void startOpensTheScreensTheConfigEnables() {
        // With both flags on, the start opens both FirstCommissionActivity and FirstActivity.
        config("commission_enable", "1");
        config("first_image_enable", "1");
        MainTabActivity activity = start();
        assertNotNull(startedFrom(activity, FirstCommissionActivity.class));
        Intent slide = startedFrom(activity, FirstActivity.class);
        // The slider image is expected as backend.url() plus slider/start.png.
        assertEquals(backend.url() + "slider/start.png", ((SliderModel) slide.getSerializableExtra("model")).getImage());
        // The config request must carry the app's version, 1.0, as a parameter.
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("main/app/get_config") && r.contains("version=1.0")));
    }

    @Test
    public void privacyConsentWaitsForTheAnswerAndIsAskedOnce() {
        // The start image is enabled too, so the null start below shows that it waits for the
        // consent answer.
        config("enable_start_app_agree_privacy", "1");
        config("first_image_enable", "1");
        MainTabActivity first = start();
        AgreeUserPrivacyDialog dialog = shown(AgreeUserPrivacyDialog.class);
        assertNotNull(dialog);
        assertNull(shadowOf(first).getNextStartedActivity());

        // Agreeing releases the start that was held back.
        dialog.findViewById(R.id.btn_agree).performClick();
        assertNotNull(startedFrom(first, FirstActivity.class));

        // Resetting clears the shown-dialog list, so shown() only sees dialogs from the second
        // start. No consent dialog there means the answer outlives the first activity.
        ShadowDialog.reset();
        start();
        assertNull(shown(AgreeUserPrivacyDialog.class));
    }

    @Test
    public void refusingPrivacyConsentClosesTheApp() {
        config("enable_start_app_agree_privacy", "1");
        MainTabActivity activity = start();
        shown(AgreeUserPrivacyDialog.class).findViewById(R.id.btn_no_agree).performClick();
        // Finishing is checked right after the click, without waiting.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsSwitchToCoursesAndMy() {
        MainTabActivity activity = start();
        MQTabBarLayout tabs = activity.findViewById(R.id.tab_bar_main);
        ViewGroup bar = tabs.getTabLayout();

        // Tab 1 shows TabHomeFragment with the shared nav title visible. The test waits until that
        // fragment is resumed.
        bar.getChildAt(1).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TabHomeFragment && f.isResumed()));
        TextView title = activity.findViewById(R.id.base_nav_title);
        assertTrue(title.isShown());
        assertEquals("课程", title.getText().toString());

        // Tab 2 shows TabMyFragment, whose MyV1Fragment child appears later, and the nav title is
        // hidden there.
        bar.getChildAt(2).performClick();
        TabMyFragment my = (TabMyFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabMyFragment).findFirst().get();
        waitFor(() -> my.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyV1Fragment && f.getView() != null));
        assertEquals(2, tabs.getCurrentPosition());
        assertTrue(my.getView().findViewById(R.id.tv_user_name).isShown());
        assertFalse(title.isShown());
    }

    @Test
    public void updateBelowTheLowestVersionFinishesTheScreen() {
        // Both versions are above the 1.0 the app reports, so the update cannot be skipped. The
        // cancel button then carries a different label and finishes the screen.
        config("min_version", "9.0");
        config("current_version", "9.0");
        MainTabActivity activity = start();
        UpdateVersionDialog dialog = shown(UpdateVersionDialog.class);
        TextView cancel = dialog.findViewById(R.id.btn_cancel);
        assertEquals("退出", cancel.getText().toString());
        cancel.performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void aNewerVersionCanBePutOff() {
        // Only the current version is raised, so cancel just closes the dialog.
        config("current_version", "9.0");
        MainTabActivity activity = start();
        UpdateVersionDialog dialog = shown(UpdateVersionDialog.class);
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Idling lets the dismissal run before the dialog and screen are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
