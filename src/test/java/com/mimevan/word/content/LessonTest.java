/*
 * Drives the lesson player and its outline, lesson list paging, the play history, coin and share
 * unlocking, and the WeLesson player against the backend. lesson() opens a player for an id and
 * keeps its controller so a test can pause and resume it. row() lays out an outline list and picks
 * an item inside one session's ll_items. text() joins the item's name and state with "|" so one
 * string shows both.
 */
package com.mimevan.word.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.CoinRechargeActivity;
import com.mimevan.word.main.activity.LessonPlayHistoryActivity;
import com.mimevan.word.main.activity.LessonPlayerActivity;
import com.mimevan.word.main.activity.LessonShareFreeActivity;
import com.mimevan.word.main.activity.WeLessonPlayerActivity;
import com.google.gson.JsonObject;
import com.mimevan.word.main.fragment.LessonListFragment;
import com.mimevan.word.main.fragment.LessonOutlineFragment;
import com.mimevan.word.main.widget.MQVideoPlayer;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.ArticleModel;

import java.net.URL;

import m.query.main.optimize.MQRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Lessons: the player with its outline, playing an item into the history, unlocking, the WeLesson catalogue. */
public class LessonTest extends ContentTest {
    static RecyclerView outline(android.app.Activity activity) {
        return activity.findViewById(R.id.rv_lesson_session);
    }

    /** The row of 1-based session and item in an outline list. */
    static View row(RecyclerView outline, int session, int item) {
        // The list is laid out at a fixed size so children exist. getChildAt counts laid-out
        // children, which matches session order while the list is not scrolled.
        outline.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        outline.layout(0, 0, 1080, 4000);
        ViewGroup items = outline.getChildAt(session - 1).findViewById(R.id.ll_items);
        return items.getChildAt(item - 1);
    }

    static String text(View row) {
        // An empty state label gives a string ending in "|"; tests use this to see that an item
        // carries no state label.
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_state)).getText();
    }

    /**
     * Set by lesson(); lifecycle calls act on the last player opened.
     */
    ActivityController<LessonPlayerActivity> controller;

    LessonPlayerActivity lesson(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonPlayerActivity.class).putExtra("KEY_LESSON_ID", id);
        controller = Robolectric.buildActivity(LessonPlayerActivity.class, intent).setup();
        LessonPlayerActivity activity = controller.get();
        // Waits until the outline has an adapter with at least one session, since the lesson loads
        // asynchronously.
        waitFor(() -> outline(activity) != null && outline(activity).getAdapter() != null && outline(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void lessonOpenedWithItsOutline() {
        signIn(0);
        LessonPlayerActivity activity = lesson("401");

        assertEquals(2, outline(activity).getAdapter().getItemCount());
        assertEquals("1.1 认识工作表|", text(row(outline(activity), 1, 1)));
        // For a user with 0 coins, session 2 item 2 is marked locked, and the unlock button offers
        // it for 10 coins.
        assertEquals("2.2 VLOOKUP|未解锁", text(row(outline(activity), 2, 2)));
        assertEquals("10 学习币解锁课程", text(activity, R.id.btn_unlock));

        // The outline's view made again (as when its page is rebuilt) lists the sessions again.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LessonOutlineFragment).findFirst().get();
        // Detaching and reattaching with commitNow destroys and recreates the fragment's view at
        // once; the new view must list both sessions again.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(2, outline(activity).getAdapter().getItemCount());
    }

    @Test
    public void vipUserPlaysALessonForSaleWithAdsOn() {
        signIn(0);
        LessonPlayerActivity activity = lesson("401");
        // The user has become VIP since the lesson loaded, and the config turns ads on.
        boolean[] done = {false, false};
        synchronized (backend) {
            backend.findUser("uid", uid).addProperty("vip", true);
            backend.db.getAsJsonObject("config").addProperty("is_show_ad", "1");
        }
        ManagerLocator.forContext(app()).userAuth().reloadUser(r -> done[0] = true);
        ManagerLocator.forContext(app()).appConfig().reloadConfig(true, r -> done[1] = true);
        waitFor(() -> done[0] && done[1]);
        // The ad flag is reset only after the app has reloaded the config with ads on.
        backend.db.getAsJsonObject("config").addProperty("is_show_ad", "0");

        // As VIP, clicking an item of a lesson for sale plays it, and its state becomes "播放中".
        row(outline(activity), 1, 1).performClick();
        assertEquals("1.1 认识工作表|播放中", text(row(outline(activity), 1, 1)));
    }

    @Test
    public void lessonListPagesOnWithoutRepeats() {
        synchronized (backend) {
            for (int i = 0; i < 10; i++) {
                // Ten copies of the first article get ids 4100 to 4109 and category 151, so the
                // list needs more than one page.
                JsonObject lesson = backend.db.getAsJsonArray("articles").get(0).getAsJsonObject().deepCopy();
                lesson.addProperty("id", String.valueOf(4100 + i));
                lesson.addProperty("cate", 151);
                backend.db.getAsJsonArray("articles").add(lesson);
            }
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is hosted alone in a plain FragmentActivity; commitNow makes its view exist
        // before rv_list is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LessonListFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_list);
        waitFor(() -> ((MQRecyclerViewAdapter) list.getAdapter()).getDataSize() == 10);

        list.scrollBy(0, 100000);
        // Exactly 12 after the scroll shows the next page added two items without re-adding the
        // first ten.
        waitFor(() -> ((MQRecyclerViewAdapter) list.getAdapter()).getDataSize() == 12);
        assertEquals("Excel零基础入门", ((ArticleModel) ((MQRecyclerViewAdapter) list.getAdapter()).getData(11)).getTitle());
    }

    @Test
    public void itemPlayedAndRecordedInTheHistory() {
        signIn(0);
        LessonPlayerActivity activity = lesson("402");

        // Plays session 1 item 2; the player title, the item's state, and a hit request are then
        // checked.
        row(outline(activity), 1, 2).performClick();
        MQVideoPlayer player = activity.findViewById(R.id.player_main);
        assertEquals("目录", player.titleTextView.getText().toString());
        assertEquals("1.2 目录|播放中", text(row(outline(activity), 1, 2)));
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("article/hit?id=402")));

        LessonPlayHistoryActivity history = Robolectric.buildActivity(LessonPlayHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_main);
        // The history list is laid out so its first row exists. That row should point at the item
        // just played and reopen lesson 402.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals("看到 1.2 目录", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        list.getChildAt(0).performClick();
        Intent resumed = shadowOf(history).getNextStartedActivity();
        assertEquals(LessonPlayerActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals("402", resumed.getStringExtra("KEY_LESSON_ID"));
    }

    /**
     * Clicks unlock and confirms. It then waits until either a new alert replaces the confirmation
     * or an unlock is stored, and returns the latest alert, which is still the confirmation when
     * the unlock succeeded.
     */
    AlertDialog unlock(LessonPlayerActivity activity) {
        activity.findViewById(R.id.btn_unlock).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm || stored("unlocks").size() > 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void lockedLessonUnlockedWithEnoughCoins() {
        signIn(25);
        LessonPlayerActivity activity = lesson("401");

        unlock(activity);
        // Unlocked items lose their state label, so the text ends with "|".
        waitFor(() -> text(row(outline(activity), 2, 1)).endsWith("|"));

        assertEquals("401", stored("unlocks").get(0).getAsString());
        synchronized (backend) {
            // 25 coins minus the 10-coin price leaves 15.
            assertEquals(15, backend.findUser("uid", uid).get("coin").getAsInt());
        }
    }

    @Test
    public void lockedLessonRefusedWithTooFewCoins() {
        // 5 coins is below the 10-coin price, so the confirm step leads to a second alert.
        signIn(5);
        LessonPlayerActivity activity = lesson("401");

        AlertDialog choice = unlock(activity);
        assertEquals("学习币不足", shadowOf(choice).getMessage().toString());
        // The negative button of that alert opens the recharge screen, and nothing is unlocked.
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(0, stored("unlocks").size());
        assertEquals(CoinRechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lessonUnlockedBySharingShowsUnlockedOnReturn() throws Exception {
        signIn(0);
        LessonPlayerActivity activity = lesson("401");

        activity.findViewById(R.id.ll_share).performClick();
        assertEquals(LessonShareFreeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The player is paused before the share page is hit three times, so the resume afterwards
        // is what updates the outline.
        controller.pause();
        // Three friends open the user's share link.
        for (int i = 0; i < 3; i++) {
            new URL(backend.url() + "share/page?id=401&uid=" + uid).openStream().close();
        }
        controller.resume();
        waitFor(() -> text(row(outline(activity), 2, 2)).equals("2.2 VLOOKUP|"));
    }

    @Test
    public void weLessonItemChosenFromTheCatalogue() {
        signIn(0);
        // The WeLesson player opens at session 1, item 1 of lesson 402.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeLessonPlayerActivity.class).putExtra("id", "402").putExtra("session", 1).putExtra("item", 1);
        WeLessonPlayerActivity player = Robolectric.buildActivity(WeLessonPlayerActivity.class, intent).setup().get();
        TextView title = player.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);

        player.findViewById(R.id.ll_mulu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing 1.2 in the catalogue dialog switches the title and closes the dialog.
        row(dialog.findViewById(R.id.rv_main), 1, 2).performClick();

        assertEquals("1.2 目录", title.getText().toString());
        assertTrue(!dialog.isShowing());
    }
}
