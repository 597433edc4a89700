package com.mimevan.word.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.LessonPlayHistoryActivity;
import com.mimevan.word.main.activity.WeLessonActivity;
import com.mimevan.word.main.activity.WeLessonPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Lessons: the course page with its outline, playing an item into the history, unlocking, the catalogue. */
public class LessonTest extends ContentTest {
    WeLessonActivity course(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeLessonActivity.class).putExtra("id", id);
        WeLessonActivity activity = Robolectric.buildActivity(WeLessonActivity.class, intent).setup().get();
        waitFor(() -> outline(activity) != null && outline(activity).getAdapter() != null && outline(activity).getChildCount() > 0);
        return activity;
    }

    static RecyclerView outline(android.app.Activity activity) {
        return activity.findViewById(R.id.rv_lesson_session);
    }

    /** The row of 1-based session and item in an outline list. */
    static View row(RecyclerView outline, int session, int item) {
        outline.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        outline.layout(0, 0, 1080, 4000);
        ViewGroup items = outline.getChildAt(session - 1).findViewById(R.id.ll_items);
        return items.getChildAt(item - 1);
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_state)).getText();
    }

    @Test
    public void lessonOpenedWithItsOutline() {
        signIn(0);
        WeLessonActivity activity = course("401");

        assertEquals(2, outline(activity).getAdapter().getItemCount());
        assertEquals("1.1 认识工作表|", text(row(outline(activity), 1, 1)));
        assertEquals("2.2 VLOOKUP|未解锁", text(row(outline(activity), 2, 2)));
    }

    @Test
    public void itemPlayedAndRecordedInTheHistory() {
        signIn(0);
        WeLessonActivity activity = course("402");

        row(outline(activity), 1, 2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        WeLessonPlayerActivity player = Robolectric.buildActivity(WeLessonPlayerActivity.class, started).setup().get();
        waitFor(() -> ((TextView) player.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("1.2 目录", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("article/hit?id=402")));

        LessonPlayHistoryActivity history = Robolectric.buildActivity(LessonPlayHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_main);
        assertEquals("Word长文档排版", ((LessonPlayHistoryActivity.HistoryAdapter) list.getAdapter()).getData(0).getTitle());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).performClick();
        Intent resumed = shadowOf(history).getNextStartedActivity();
        assertEquals(WeLessonPlayerActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals(2, resumed.getIntExtra("item", 0));
    }

    void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void lockedItemUnlockedWithEnoughCoins() {
        signIn(25);
        WeLessonActivity activity = course("401");

        row(outline(activity), 2, 1).performClick();
        confirm();
        waitFor(() -> stored("unlocks").size() == 1);
        waitFor(() -> text(row(outline(activity), 2, 1)).endsWith("|"));

        synchronized (backend) {
            assertEquals(15, backend.findUser("uid", uid).get("coin").getAsInt());
        }
    }

    @Test
    public void lockedItemRefusedWithTooFewCoins() {
        signIn(5);
        WeLessonActivity activity = course("401");

        row(outline(activity), 2, 1).performClick();
        confirm();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(0, stored("unlocks").size());
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("VipActivity"));
    }

    @Test
    public void weLessonItemChosenFromTheCatalogue() {
        signIn(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeLessonPlayerActivity.class).putExtra("id", "402").putExtra("session", 1).putExtra("item", 1);
        WeLessonPlayerActivity player = Robolectric.buildActivity(WeLessonPlayerActivity.class, intent).setup().get();
        TextView title = player.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);

        player.findViewById(R.id.ll_mulu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.rv_main), 1, 2).performClick();

        assertEquals("1.2 目录", title.getText().toString());
        assertTrue(!dialog.isShowing());
    }
}
