/*
 * Drives the video screen for item 203 as a signed-in user. It waits for the lock overlay, buys
 * the video through the overlay's dialog, and then checks four things: the unlock, the coin
 * balance, the hit request, and the player's source. The checks read both the screen and the test
 * backend.
 */
package com.mimevan.word.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.VideoActivity;
import com.mimevan.word.main.widget.MQVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Office-tip videos: a locked video unlocked with coins from its lock overlay. */
public class VideoTest extends ContentTest {
    @Test
    public void lockedVideoUnlockedWithCoins() {
        signIn(8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("id", "203");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        View lock = activity.findViewById(R.id.rl_lock);
        // Loading is asynchronous, so the overlay is polled until it appears rather than read
        // right after setup.
        waitFor(() -> lock.getVisibility() == View.VISIBLE);
        assertEquals("PPT动画一分钟", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        lock.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button's label carries the price of 5 that the balance check below relies
        // on.
        assertEquals("5学习币解锁", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Paying also runs asynchronously; the overlay disappearing marks the unlock as done on
        // screen.
        waitFor(() -> lock.getVisibility() == View.GONE);

        // The stored unlocks list must hold the video id as its first entry.
        assertEquals("203", stored("unlocks").get(0).getAsString());
        // The user record is read while holding the backend's monitor, so the read cannot
        // interleave with other code that locks the same object.
        synchronized (backend) {
            // Expects 3 coins left for this user after paying the 5 the button names.
            assertEquals(3, backend.findUser("uid", uid).get("coin").getAsInt());
        }
        // Recorded requests are matched by prefix, so any parameters after the id are allowed.
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("article/hit?id=203")));
        MQVideoPlayer player = activity.findViewById(R.id.player_main);
        // The media path is resolved against the backend's base URL, so the player's source points
        // at the test server.
        assertEquals(backend.url() + "media/ppt-anim.mp4", player.jzDataSource.getCurrentUrl().toString());
    }
}
