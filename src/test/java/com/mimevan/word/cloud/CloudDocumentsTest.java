/*
 * Exercises the home tab's cloud document list and the web office screens end to end. Each test
 * signs a new user in through the app's login call and seeds that user's rows into the backend's
 * cloud_docs array. It then drives activities with Robolectric and checks both the UI and the
 * stored rows. signIn must run first, because stored(), stored(name) and the seeded ids all depend
 * on the uid and counter it sets. Helpers find the cloud fragment among nested fragments, lay out
 * the RecyclerView so rows exist, and drain the started-activity queue for a target. Another fires
 * the page's ready callback so the loading dialog closes.
 */
package com.mimevan.word.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.google.gson.JsonObject;
import com.mimevan.word.AppTest;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.ExcelCloudActivity;
import com.mimevan.word.main.activity.LoginActivity;
import com.mimevan.word.main.activity.MainTabActivity;
import com.mimevan.word.main.activity.OfficeCreateActivity;
import com.mimevan.word.main.activity.OfficeEditActivity;
import com.mimevan.word.main.fragment.ExcelCloudFragment;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.request.ThirdAuthModel;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import m.query.main.MQManager;
import m.query.widget.web.MQWebLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's cloud documents and the web office, against the backend stand-in. */
public class CloudDocumentsTest extends AppTest {
    /**
     * Counts sign-ins across all instances of this class. It keeps each unionid new and gives each
     * user its own id range; for example, the second sign-in seeds ids 9020 and 9022 for its first
     * two documents.
     */
    static int users;
    String uid;
    String token;

    /** Signs a new user in through the app's own login call; the user starts with the given documents. */
    void signIn(String... docs) {
        // docs must come in name, type pairs; each pair becomes one row.
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        ThirdAuthModel model = new ThirdAuthModel($);
        model.setThird_party("wechat");
        // The counter plus System.nanoTime makes the unionid differ from any earlier login, even
        // across runs against the same backend data.
        model.setUnionid("cloud-test-" + (++users) + "-" + System.nanoTime());
        model.setNickname("云文档测试");
        // The login callback completes later, so the lambda sets a flag in a one-element array
        // that waitFor polls.
        boolean[] done = {false};
        ManagerLocator.forContext($).userAuth().login(model, result -> done[0] = true);
        waitFor(() -> done[0]);
        // Read only after login has finished. The token is expected later inside the office page
        // addresses.
        uid = ManagerLocator.forContext($).userAuth().loggedInUser().getId();
        token = ManagerLocator.forContext($).userAuth().getAuthResult().getUserAuth().getToken();
        synchronized (backend) {
            // Any rows that already carry this uid are moved to uid "0", so the user starts with
            // exactly the documents passed in; other users' rows keep their uid.
            backend.db.getAsJsonArray("cloud_docs").forEach(d -> d.getAsJsonObject().addProperty("uid", d.getAsJsonObject().get("uid").getAsString().equals(uid) ? "0" : d.getAsJsonObject().get("uid").getAsString()));
            for (int i = 0; i < docs.length; i += 2) {
                JsonObject d = new JsonObject();
                // The id is 9000 + users * 10 + i with i stepping by 2; for the first sign-in with
                // two pairs that gives 9010 and 9012.
                d.addProperty("id", String.valueOf(9000 + users * 10 + i));
                d.addProperty("uid", uid);
                d.addProperty("name", docs[i]);
                d.addProperty("type", docs[i + 1]);
                d.addProperty("lasttime", 1765000000 + i);
                d.addProperty("jsondata", "");
                // The file content is the document's name in UTF-8, Base64-encoded, and size is
                // its byte length. This lets a download be checked against the name, as
                // downloadInOfficeStoresAPdfCopy does.
                d.addProperty("file", Base64.getEncoder().encodeToString(docs[i].getBytes(StandardCharsets.UTF_8)));
                d.addProperty("size", docs[i].getBytes(StandardCharsets.UTF_8).length);
                backend.db.getAsJsonArray("cloud_docs").add(d);
            }
        }
    }

    /** The user's documents the stand-in holds. */
    List<JsonObject> stored() {
        // Copies are taken under the lock with deepCopy, so callers can inspect them after the
        // lock is released. They keep the array's order, which is insertion order.
        List<JsonObject> docs = new ArrayList<>();
        synchronized (backend) {
            for (JsonElement d : backend.db.getAsJsonArray("cloud_docs")) {
                if (d.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    docs.add(d.getAsJsonObject().deepCopy());
                }
            }
        }
        return docs;
    }

    /**
     * Returns the first of the user's documents with exactly this name, or null when there is
     * none. Tests use it both to get ids and to confirm a rename or delete.
     */
    JsonObject stored(String name) {
        for (JsonObject d : stored()) {
            if (d.get("name").getAsString().equals(name)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Searches depth-first through the fragments, looking into the children only of fragments that
     * are added. It returns null while the cloud fragment does not exist yet, which lets callers
     * keep polling.
     */
    static ExcelCloudFragment cloudFragment(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof ExcelCloudFragment) {
                return (ExcelCloudFragment) f;
            }
            ExcelCloudFragment inner = f.isAdded() ? cloudFragment(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits until the activity's cloud list holds the given number of documents, and returns its fragment. */
    ExcelCloudFragment list(FragmentActivity activity, int size) {
        // Looks the fragment up again on every poll because it may be created after the first one.
        // The wait ends only when it has a view, an adapter, and exactly size items.
        waitFor(() -> {
            ExcelCloudFragment f = cloudFragment(activity.getSupportFragmentManager().getFragments());
            return f != null && f.getView() != null && f.getAdapter() != null && f.getAdapter().getDataSize() == size;
        });
        return cloudFragment(activity.getSupportFragmentManager().getFragments());
    }

    /** The row of the index-th document (the quota header is row 0). */
    static View row(ExcelCloudFragment f, int index) {
        // The list is measured and laid out at a fixed 1080x4000 first; without a layout pass the
        // RecyclerView has no view holders to return.
        RecyclerView rv = f.getView().findViewById(R.id.rv_main);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // index + 1 skips the quota header, so row(f, -1) returns the header itself.
        return rv.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Waits for the activity that the app starts next, skipping the ones the home screen starts on its own. */
    Intent next(Activity activity, Class<?> type) {
        return next(activity, type, null);
    }

    /** The next started activity of the type, or with the action when one is given. */
    Intent next(Activity activity, Class<?> type, String action) {
        Intent[] found = {null};
        waitFor(() -> {
            Intent intent;
            // Drains every intent queued on the application and keeps the last one that matches,
            // discarding the others, such as screens the home page opens by itself. Because the
            // queue is consumed, a later call won't see intents drained here.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // With an action given, only the action is compared and type is ignored. Otherwise
                // the intent's component class must equal type's name.
                if (action != null ? action.equals(intent.getAction()) : intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static WebView web(Activity activity) {
        return ((MQWebLayout) activity.findViewById(R.id.wlMain)).getWebView();
    }

    /** The office page reports that it is ready through the app's script interface: the loading overlay closes. */
    static void pageReady(WebView web) throws Exception {
        // Precondition: the latest dialog is the loading overlay and it is showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Fetches the object the WebView registered under the app's bridge name and calls its
        // onLoadFinish by reflection, as the page's script would. setAccessible allows the call
        // even when that class is not public.
        Object page = shadowOf(web).getJavascriptInterface(b8.AppConstants.JS_BRIDGE_NAME);
        java.lang.reflect.Method ready = page.getClass().getMethod("onLoadFinish");
        ready.setAccessible(true);
        ready.invoke(page);
        // Runs the main thread's pending work so anything the callback posted is done before the
        // dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    MainTabActivity home() {
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    @Test
    public void listShowsTheUsersDocumentsAndFreeSlots() {
        // Two documents are seeded; the header row (index -1) carries the free-slot count,
        // expected to read 3 here.
        signIn("预算", "XLSX", "纪要", "DOCX");
        ExcelCloudFragment f = list(home(), 2);

        assertEquals("预算.xlsx", ((TextView) row(f, 1).findViewById(R.id.tv_name)).getText().toString());
        // The header's count text is filled in asynchronously, so the test waits for it to be
        // non-empty before comparing.
        waitFor(() -> ((TextView) row(f, -1).findViewById(R.id.tv_num)).getText().length() > 0);
        assertEquals("可用存储位 3个", ((TextView) row(f, -1).findViewById(R.id.tv_num)).getText().toString());
        assertTrue(row(f, -1).findViewById(R.id.tv_num).isShown() && row(f, -1).findViewById(R.id.tv_space).isShown());
    }

    @Test
    public void loggedOutShowsWelcomeAndLoginOpensLogin() {
        MainTabActivity activity = home();
        // No user was signed in by this test, so it waits for the welcome panel instead of a list.
        waitFor(() -> {
            ExcelCloudFragment f = cloudFragment(activity.getSupportFragmentManager().getFragments());
            return f != null && f.getView() != null && f.getView().findViewById(R.id.ll_cloud_welcome).getVisibility() == View.VISIBLE;
        });
        activity.findViewById(R.id.btn_login).performClick();

        assertNotNull(next(activity, LoginActivity.class));
    }

    @Test
    public void createWordLoadsOfficePageWithTokenAndOpensTheNewFile() throws Exception {
        signIn("纪要", "DOCX");
        MainTabActivity activity = home();
        list(activity, 1);
        activity.findViewById(R.id.ll_create_excel).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.rl_action_create_word);

        // The create screen is built from the intent the app actually started, so whatever extras
        // it carries reach the activity.
        OfficeCreateActivity create = Robolectric.buildActivity(OfficeCreateActivity.class, next(activity, OfficeCreateActivity.class)).setup().get();
        WebView web = web(create);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://www.office-docs.example/office?token=" + token + "&wps=w", shadowOf(web).getLastLoadedUrl());
        pageReady(web);

        // The office page names the file it created in the address it goes to.
        String id = stored("纪要").get("id").getAsString();
        // The seeded document's id stands for the file the page created. The WebViewClient must
        // intercept the edit address (return true) and open the editor with that id as its extra.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.office-docs.example/office/edit?_w_fileid=" + id));
        assertEquals(id, next(create, OfficeEditActivity.class).getStringExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID"));
    }

    /** Signed in with the workbook 预算, opened from the cloud list into the web office. */
    OfficeEditActivity openBudgetInOffice() {
        signIn("预算", "XLSX");
        MainTabActivity activity = home();
        // Row 0 is the only document; clicking it starts the editor, which is then built from that
        // intent.
        row(list(activity, 1), 0).performClick();
        return Robolectric.buildActivity(OfficeEditActivity.class, next(activity, OfficeEditActivity.class)).setup().get();
    }

    /** The home page's 新建 → upload, with storage permission: the file picker it starts. */
    Intent uploadPicker(MainTabActivity activity) {
        // Storage permission is granted up front so the upload action goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waits for an empty list so the home page has loaded before 新建 is pressed; callers must
        // have signed in with no documents.
        list(activity, 0);
        activity.findViewById(R.id.ll_create_excel).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.rl_action_upload_file);
        return next(activity, LFilePickerActivity.class);
    }

    @Test
    public void openDocumentLoadsItsOfficeAddressAndSavesOnClose() throws Exception {
        OfficeEditActivity edit = openBudgetInOffice();
        String id = stored("预算").get("id").getAsString();
        WebView web = web(edit);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The document's backend file address is passed URL-encoded as the wpsurl parameter, next
        // to the id and the token.
        String wpsurl = backend.url() + "cloud/file/" + id;
        assertEquals("https://www.office-host.example/office/index/app?id=" + id + "&token=" + token + "&wpsurl=" + URLEncoder.encode(wpsurl, StandardCharsets.UTF_8),
                shadowOf(web).getLastLoadedUrl());
        pageReady(web);

        edit.findViewById(R.id.rl_header_action_close).performClick();
        // Closing asks the page to save by loading a javascript: URL, which becomes the WebView's
        // last loaded URL.
        assertEquals("javascript:window.saveDocument();", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void uploadLocalFileStoresItAndOpensIt() throws Exception {
        signIn();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "报表.xlsx");
        // The bytes are checked after upload for an exact round trip through Base64 storage.
        Files.write(file.toPath(), "PK表格内容".getBytes(StandardCharsets.UTF_8));
        MainTabActivity activity = home();
        Intent picker = uploadPicker(activity);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The picker is never run; its result is delivered directly, with the paths extra it would
        // return.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));

        Intent open = next(activity, OfficeEditActivity.class);
        JsonObject doc = stored("报表");
        assertEquals("XLSX", doc.get("type").getAsString());
        assertEquals("PK表格内容", new String(Base64.getDecoder().decode(doc.get("file").getAsString()), StandardCharsets.UTF_8));
        assertEquals(doc.get("id").getAsString(), open.getStringExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID"));
    }

    @Test
    public void uploadPickerListsTheCloudDocumentTypes() throws Exception {
        signIn();
        List<String> names = List.of("报表.xlsx", "纪要.docx", "演示.pptx", "说明.pdf");
        for (String name : names) {
            // One-byte files of four types are placed in external storage so the picker's listing
            // can be checked for each.
            Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), new byte[]{1});
        }
        Activity picker = Robolectric.buildActivity(LFilePickerActivity.class, uploadPicker(home())).setup().get();
        // The picker's list is reached by position: the third child of the content view's first
        // child.
        ListView entries = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        List<Object> listed = new ArrayList<>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            listed.add(entries.getAdapter().getItem(i));
        }
        // containsAll allows other entries in the listing. The message prints what was listed when
        // the check fails.
        assertTrue(listed.toString(), listed.containsAll(names));
    }

    @Test
    public void downloadInOfficeStoresAPdfCopy() {
        OfficeEditActivity edit = openBudgetInOffice();
        String id = stored("预算").get("id").getAsString();
        bindDownloadService();

        // Simulates the page starting a PDF download of the document's file address. The app is
        // expected to store the result as a second row.
        shadowOf(web(edit)).getDownloadListener().onDownloadStart(backend.url() + "cloud/file/" + id, "", "", "application/pdf", 0);

        // FileDownloader hands its messages to the main thread after a short delay: let the clock run.
        waitFor(() -> {
            // Each poll advances the main looper clock by 100 ms so the delayed messages are
            // delivered. The wait ends once the user has two rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return stored().size() == 2;
        });
        // The new row is at index 1 because rows are appended to the array. Its content equals the
        // name because signIn stored the name as the file bytes.
        JsonObject pdf = stored().get(1);
        assertEquals("预算", pdf.get("name").getAsString());
        assertEquals("PDF", pdf.get("type").getAsString());
        assertEquals("预算", new String(Base64.getDecoder().decode(pdf.get("file").getAsString()), StandardCharsets.UTF_8));
    }

    @Test
    public void renameFromActionSheetRenamesStoredDocument() {
        signIn("预算", "XLSX");
        MainTabActivity activity = home();
        ExcelCloudFragment f = list(activity, 1);
        row(f, 0).findViewById(R.id.iv_action).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.rl_action_rename);

        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("年度预算");
        click(rename, R.id.tv_finish);

        // The rename reaches the backend asynchronously, so the test waits for the new name before
        // checking that the old one is gone.
        waitFor(() -> stored("年度预算") != null);
        assertNull(stored("预算"));
    }

    @Test
    public void deleteFromActionSheetRemovesStoredDocument() {
        signIn("预算", "XLSX", "纪要", "DOCX");
        MainTabActivity activity = home();
        ExcelCloudFragment f = list(activity, 2);
        row(f, 1).findViewById(R.id.iv_action).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.rl_action_delete);
        // Confirms the delete in the alert that the action sheet's delete opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The kept document is 纪要, so list row 1 held 预算.
        waitFor(() -> stored().size() == 1);
        assertNotNull(stored("纪要"));
    }

    @Test
    public void selectAllThenDeleteEmptiesTheCloud() {
        signIn("预算", "XLSX", "纪要", "DOCX");
        ExcelCloudActivity activity = Robolectric.buildActivity(ExcelCloudActivity.class).setup().get();
        ExcelCloudFragment f = list(activity, 2);
        // Copied before the delete so the same row can be put back later to check that the list
        // reloads.
        JsonObject doc = stored().get(0);
        TextView navRight = activity.findViewById(R.id.base_nav_right_text);
        // The first click enters edit mode and the second selects all, after which the button's
        // label is expected to read "取消全选".
        navRight.performClick();
        navRight.performClick();
        assertEquals("取消全选", navRight.getText().toString());

        activity.findViewById(R.id.ll_edit_action_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits for both the empty backend and the no-data view, since the UI updates after the
        // delete returns.
        waitFor(() -> stored().isEmpty() && activity.findViewById(R.id.tv_nodata).isShown());

        // A document made later shows when the list reloads.
        synchronized (backend) {
            backend.db.getAsJsonArray("cloud_docs").add(doc);
        }
        // Called directly so the fragment reloads as it would when shown again.
        f.onUserVisible();
        list(activity, 1);
        assertTrue(activity.findViewById(R.id.rv_main).isShown());
    }

    @Test
    public void shareFromActionSheetSendsTheDocumentsLink() {
        signIn("预算", "XLSX");
        MainTabActivity activity = home();
        ExcelCloudFragment f = list(activity, 1);
        String id = stored("预算").get("id").getAsString();
        row(f, 0).findViewById(R.id.iv_action).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.rl_action_share);

        // Sharing goes through a chooser, so the intent is matched by ACTION_CHOOSER and its text
        // is read from the wrapped EXTRA_INTENT.
        Intent share = next(activity, Activity.class, Intent.ACTION_CHOOSER);
        assertEquals("预算.xlsx " + backend.url() + "cloud/file/" + id, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editBarNeedsOneDocumentToShareAndOneToDelete() {
        signIn("预算", "XLSX", "纪要", "DOCX");
        MainTabActivity activity = home();
        ExcelCloudFragment f = list(activity, 2);
        // A long click starts selection with row 0, and clicking row 1 adds it; with two selected,
        // share is refused. Clicking both again deselects them, so delete is refused with nothing
        // selected and both rows remain.
        row(f, 0).performLongClick();
        row(f, 1).performClick();
        activity.findViewById(R.id.ll_edit_action_share).performClick();
        assertEquals("只能选择分享一项内容", ShadowToast.getTextOfLatestToast());

        row(f, 0).performClick();
        row(f, 1).performClick();
        activity.findViewById(R.id.ll_edit_action_delete).performClick();
        assertEquals("请选择一项内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().size());
    }
}
