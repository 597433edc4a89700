/*
 * Drives the template and resource screens under Robolectric and checks both what they show and
 * what the shared backend recorded. Each test starts with signIn, which logs a fresh user in
 * through the app's login manager and then sets that user's coin balance directly in the backend
 * record; coins() later reads the same record. A screen is either built directly from an id extra
 * (resource) or reached by clicking a row and then rebuilt from the Intent that next() takes off
 * the application's started-activity queue. The user record and backend.db are touched only inside
 * synchronized(backend).
 */
package com.mimevan.word.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimevan.word.AppTest;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.MainTabActivity;
import com.mimevan.word.main.activity.MyResourceActivity;
import com.mimevan.word.main.activity.OfficeEditActivity;
import com.mimevan.word.main.activity.ResourceActivity;
import com.mimevan.word.main.fragment.CategoryListFragment;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.request.ThirdAuthModel;

import java.time.Duration;
import java.util.Base64;
import java.util.List;

import m.query.main.MQManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Templates and resources: a template's page, buying with coins, my resources. */
public class ResourceTest extends AppTest {
    /**
     * Static, so it keeps counting across tests; together with System.nanoTime() it makes each
     * unionid new, so every signIn creates a separate account.
     */
    static int users;
    /**
     * The backend's live JsonObject for the signed-in user, so coin changes the app causes show up
     * through coins().
     */
    JsonObject user;

    /** Signs a new user in through the app's own login call, holding the given coins. */
    void signIn(int coins) {
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        ThirdAuthModel model = new ThirdAuthModel($);
        model.setThird_party("wechat");
        // For example the first call gives "resource-test-1-" followed by the current nanoTime.
        model.setUnionid("resource-test-" + (++users) + "-" + System.nanoTime());
        boolean[] done = {false};
        // Login completes through a callback; the one-element array lets the lambda report that it
        // ran.
        ManagerLocator.forContext($).userAuth().login(model, result -> done[0] = true);
        waitFor(() -> done[0]);
        synchronized (backend) {
            // Finds the record whose "uid" equals the id of the user the app now holds as logged
            // in.
            user = backend.findUser("uid", ManagerLocator.forContext($).userAuth().loggedInUser().getId());
            // Overwrites the balance so each test starts with an exact amount: 0, 2, 5 or 10.
            user.addProperty("coin", coins);
        }
    }

    int coins() {
        synchronized (backend) {
            return user.get("coin").getAsInt();
        }
    }

    /** The next started activity of the type. */
    Intent next(Class<?> type) {
        Intent[] found = {null};
        // Each poll drains the whole started-activity queue and keeps the last intent for the
        // given class; intents for other activities are thrown away.
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static CategoryListFragment categoryList(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof CategoryListFragment && f.getView() != null) {
                return (CategoryListFragment) f;
            }
            CategoryListFragment inner = f.isAdded() ? categoryList(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The laid-out row at the adapter position, or null. */
    static View row(RecyclerView rv, int position) {
        // Forces a measure and layout pass at a fixed 1080x4000 size so the RecyclerView binds
        // rows; positions that fall below that height have no holder and give null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row whose title is the given one, or null. */
    static View rowTitled(RecyclerView rv, String title) {
        // Lays the list out again for every index, and skips rows that are not laid out, so a
        // title beyond the fixed height is not found.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            TextView tv = row == null ? null : row.findViewById(R.id.tv_title);
            if (tv != null && title.equals(tv.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    ResourceActivity resource(String id, String title) {
        ResourceActivity activity = Robolectric.buildActivity(ResourceActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class).putExtra("KEY_ID", id)).setup().get();
        // The title appearing means the details for the id have loaded.
        waitFor(() -> text(activity, R.id.tv_title).equals(title));
        return activity;
    }

    @Test
    public void excelTemplateFromHomeTabCreatesCloudDocument() {
        bindDownloadService();
        signIn(0);
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> categoryList(home.getSupportFragmentManager().getFragments()) != null);
        RecyclerView rv = categoryList(home.getSupportFragmentManager().getFragments()).getView().findViewById(R.id.rv_list);
        row(rv, 0).findViewById(R.id.tv_excel).performClick();
        waitFor(() -> rowTitled(rv, "月度预算表") != null);
        rowTitled(rv, "月度预算表").performClick();

        // The row click only queues an Intent; the activity is built here from it.
        ResourceActivity page = Robolectric.buildActivity(ResourceActivity.class, next(ResourceActivity.class)).setup().get();
        waitFor(() -> text(page, R.id.tv_download).equals("使用模板新建文档"));
        page.findViewById(R.id.rl_download).performClick();

        // FileDownloader hands its callbacks to the main thread with a short delay.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent edit = next(OfficeEditActivity.class);
        // Keeps the last cloud_docs entry owned by this user; the assertions below need one to
        // exist.
        JsonObject doc = null;
        synchronized (backend) {
            for (JsonElement d : backend.db.getAsJsonArray("cloud_docs")) {
                if (d.getAsJsonObject().get("uid").getAsString().equals(user.get("uid").getAsString())) {
                    doc = d.getAsJsonObject();
                }
            }
        }
        assertEquals("月度预算表", doc.get("name").getAsString());
        assertEquals("XLSX", doc.get("type").getAsString());
        // The decoded file must start with "PK", the zip signature that XLSX files begin with.
        assertEquals("PK", new String(Base64.getDecoder().decode(doc.get("file").getAsString()), 0, 2));
        assertEquals(doc.get("id").getAsString(), edit.getStringExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID"));
    }

    @Test
    public void buyingWithEnoughCoinsUnlocksTheFile() {
        signIn(10);
        ResourceActivity page = resource("502", "考勤统计表");
        assertEquals("5学习币购买资源", text(page, R.id.tv_download));
        page.findViewById(R.id.rl_download).performClick();
        // Confirms the purchase in the dialog the download button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> text(page, R.id.tv_download).equals("使用模板新建文档"));
        assertEquals("已购买", text(page, R.id.tv_consume));
        // 10 coins minus the price of 5 shown on the button leaves 5.
        assertEquals(5, coins());
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("wallet/consume?id=502")));
    }

    @Test
    public void buyingWithTooFewCoinsIsRefused() {
        // 2 coins is below the price of 5, so the purchase must be refused and neither the balance
        // nor the button text may change.
        signIn(2);
        ResourceActivity page = resource("502", "考勤统计表");
        page.findViewById(R.id.rl_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> "学习币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, coins());
        assertEquals("5学习币购买资源", text(page, R.id.tv_download));
    }

    @Test
    public void myResourcesListsBoughtOneAndOpensIt() {
        signIn(5);
        ResourceActivity page = resource("502", "考勤统计表");
        page.findViewById(R.id.rl_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 5 minus 5 leaves 0, so waiting for zero ensures the purchase is recorded before My
        // Resources is opened.
        waitFor(() -> coins() == 0);

        MyResourceActivity mine = Robolectric.buildActivity(MyResourceActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rv_my_resource);
        waitFor(() -> rowTitled(rv, "考勤统计表") != null);
        rowTitled(rv, "考勤统计表").performClick();

        assertEquals("502", next(ResourceActivity.class).getStringExtra("KEY_ID"));
    }

    @Test
    public void downloadingOtherResourceCopiesItsAddressAndOffersQq() {
        signIn(0);
        ResourceActivity page = resource("301", "简洁简历模板");
        // Resource 301 has no coin price; its button reads 下载资源, and clicking it copies the file
        // address to the clipboard.
        assertEquals("下载资源", text(page, R.id.tv_download));
        page.findViewById(R.id.rl_download).performClick();

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(backend.url() + "files/resume.docx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button tries to send through QQ, and the test expects the failure toast for
        // when QQ is not installed.
        waitFor(() -> "发送失败，请确认是否安装QQ应用。".equals(ShadowToast.getTextOfLatestToast()));
        // The download is also counted through an article/hit request for id 301.
        waitFor(() -> backend.requests.stream().anyMatch(r -> r.startsWith("article/hit?id=301")));
    }

    @Test
    public void collectingAResourceKeepsItInTheUsersCollection() {
        signIn(0);
        ResourceActivity page = resource("501", "月度预算表");
        page.findViewById(R.id.tv_collection).performClick();

        waitFor(() -> text(page, R.id.tv_collection).equals("已收藏"));
        synchronized (backend) {
            // Collections are kept per user, in an array under the user's uid.
            assertTrue(backend.db.getAsJsonObject("collections").getAsJsonArray(user.get("uid").getAsString()).toString().contains("501"));
        }
    }
}
