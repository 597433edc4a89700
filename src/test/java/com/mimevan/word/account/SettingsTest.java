/*
 * Drives the settings screen and checks three of its actions. Clearing the cache deletes a file
 * placed in the cache directory and changes the shown size. The video cache switch flips a stored
 * property and its label. The version check shows an update dialog once the backend's config lists
 * a higher version.
 */
package com.mimevan.word.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.SettingActivity;
import com.mimevan.word.main.dialog.UpdateVersionDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AccountTest {
    /**
     * This is a field initialiser, so each test method gets its own activity, already taken
     * through Robolectric's setup lifecycle.
     */
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

    @Test
    public void clearingTheCacheDeletesItsFiles() throws Exception {
        // Writes 4096 zero bytes so the cache has measurable content; the last assertion then
        // rejects a size label that still begins with "4".
        File cached = new File(settings.getCacheDir(), "video.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        click(settings, R.id.rl_action_cache);
        confirm();

        assertFalse(cached.exists());
        assertFalse(text(settings, R.id.tv_cache).startsWith("4"));
    }

    @Test
    public void videoCacheSwitchIsStored() {
        // Reads the current state first so the test works from either default: it picks the
        // opposite option and expects the flipped value and its matching label.
        boolean was = app(settings).props().isVideoCacheEnabled();
        click(settings, R.id.rl_action_switch_cache);
        // The options are found by their labels, so the search starts from the dialog's content
        // view.
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        clickText(sheet, was ? "关闭" : "打开");

        assertEquals(!was, app(settings).props().isVideoCacheEnabled());
        assertEquals(was ? "已关闭" : "已开启", text(settings, R.id.tv_switch_cache));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. It returns that
     * view's performClick result, so a match with no click listener yields false and the search
     * moves on to later siblings; it also returns false when nothing matches.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void updateCheckOffersANewerVersion() {
        // Raises the advertised version above the app's. The finally block puts "1.0" back whether
        // or not the assertions pass.
        backend.db.getAsJsonObject("config").addProperty("current_version", "9.0");
        try {
            click(settings, R.id.rl_action_check_version);
            // The check answers asynchronously, so the test waits until the newest dialog is an
            // UpdateVersionDialog rather than asserting right after the click.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            backend.db.getAsJsonObject("config").addProperty("current_version", "1.0");
        }
    }
}
