/*
 * Robolectric tests drive the workbook editor through saving, save-as, cloud storage, image
 * export, sharing, deleting and the recent-files screen, then check the results on disk, in the
 * history rows, or in the backend's JSON data. Each test builds or opens a workbook with the base
 * class's helpers and clicks through the editor and the screens it starts. Written files are read
 * back with Apache POI. The helper next() follows the chain of started activities, so a save-as
 * path runs editor, then save-as screen, then phone or cloud screen, each built from the intent
 * its parent fired. Every read or edit of backend.db here holds the lock on backend.
 */
package com.mimevan.word.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.main.activity.ExcelSmartHistoryActivity;
import com.mimevan.word.main.activity.ExcelSmartSaveAsActivity;
import com.mimevan.word.main.activity.ExcelSmartSaveAsCloudActivity;
import com.mimevan.word.main.activity.ExcelSmartSaveAsMobileActivity;
import com.mimevan.word.main.activity.ExcelSmartToImageActivity;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.realm.SmartWorkBookHistoryModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Base64;

import m.query.main.MQManager;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The editor's file jobs: save, save as, cloud save, image, share, delete and the recent files. */
public class FilesTest extends EditorBase {
    /**
     * WorkbookFactory detects the format from the bytes, so one helper reads both the .xls and
     * .xlsx outputs. Try-with-resources closes the stream once create has read it.
     */
    static Workbook read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return WorkbookFactory.create(in);
        }
    }

    /** Starts the activity the last one started, as the system would. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start. It yields null if nothing was started, which the assert below reports.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Checks the target class before building, so a wrong screen fails here rather than as a
        // cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes its extras through. setup runs create, start
        // and resume, so the returned screen is ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Save on a new workbook: the editor opens the save-as screen, which opens the phone folder screen. */
    ExcelSmartSaveAsMobileActivity saveAsMobile() {
        // On a workbook with no file behind it, Save leads to the save-as location screen instead
        // of writing in place.
        click(R.id.rl_header_action_save);
        ExcelSmartSaveAsActivity saveAs = next(editor, ExcelSmartSaveAsActivity.class);
        // Picks the phone location, which starts the folder screen that the caller fills in.
        saveAs.findViewById(R.id.rl_action_save_mobile).performClick();
        return next(saveAs, ExcelSmartSaveAsMobileActivity.class);
    }

    File folder() {
        // The SD-card directory from MQManager is where the phone save screens write, so tests
        // look for their outputs here.
        return new File(new MQManager(RuntimeEnvironment.getApplication()).dirSDCard());
    }

    static void idle() {
        // Runs every task queued on the main looper. This is needed after clicks whose effects are
        // posted, such as dialog results or title updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesAnOpenedFileInPlace() throws Exception {
        File file = workbook("inplace.xlsx", new String[]{"old"});
        open(file);
        type(0, 0, "new");
        click(R.id.rl_header_action_save);
        // A cleared need-save flag is the sign that the background save has finished and the file
        // can be read.
        waitFor(() -> !manager().isNeedSave());
        assertEquals("new", read(file).getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        // History rows are looked up by path plus the second key "0", as in the other history
        // checks.
        SmartWorkBookHistoryModel row = SmartWorkBookHistoryModel.get(file.getPath(), "0");
        assertTrue(row.getLastSaveTime() > 0);
        // The recorded size must equal the length after the write, so the row is refreshed after
        // the file is saved, not before.
        assertEquals(file.length(), row.getSize());
    }

    @Test
    public void savesANewWorkbookAsAFileOnThePhone() throws Exception {
        // An intent with no file extras opens an empty workbook with no path.
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        type(0, 0, "phone");
        ExcelSmartSaveAsMobileActivity mobile = saveAsMobile();
        ((EditText) mobile.findViewById(R.id.et_file_name)).setText("手机表格");
        mobile.findViewById(R.id.btn_save).performClick();
        // Only a bare name was typed; the screen adds the .xlsx extension for the default type.
        File saved = new File(folder(), "手机表格.xlsx");
        // Waits for both conditions, since the file can appear before or after the screen
        // finishes.
        waitFor(() -> saved.exists() && mobile.isFinishing());
        assertEquals("phone", read(saved).getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        // Lets the editor handle the returned result, so its title shows the new name.
        idle();
        assertEquals("手机表格.xlsx", ((android.widget.TextView) editor.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(manager().isNeedSave());
    }

    /** Clicks the text view showing text in the dialog on top. */
    static void clickText(String text) {
        // Collects every match, then clicks the first. An IndexOutOfBoundsException means no view
        // in the dialog had that text.
        java.util.List<View> found = new java.util.ArrayList<>();
        // Searches only the newest dialog, so the menu or chooser must be the last dialog shown.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, found);
        found.get(0).performClick();
        // Idles so that any dialog dismissal or follow-up step posted by the click has run before
        // the caller continues.
        idle();
    }

    /**
     * Walks the tree depth-first and adds leaf TextViews (Buttons included) whose text matches
     * exactly. ViewGroups are only descended into and are never matched themselves.
     */
    static void find(View view, String text, java.util.List<View> found) {
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                find(((android.view.ViewGroup) view).getChildAt(i), text, found);
            }
        } else if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            found.add(view);
        }
    }

    @Test
    public void savesAsTheChosenType() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        type(0, 0, "97");
        // Selects the typed cell so the bold click below applies to it.
        tap(0, 0);
        click(R.id.rl_edit_bold);
        ExcelSmartSaveAsMobileActivity mobile = saveAsMobile();
        mobile.findViewById(R.id.rl_action_file_type).performClick();
        // Chooses the older binary type from the file-type dialog, which changes the extension and
        // the POI class written.
        clickText("XLS");
        ((EditText) mobile.findViewById(R.id.et_file_name)).setText("旧格式");
        mobile.findViewById(R.id.btn_save).performClick();
        // The extension follows the chosen type: .xls here, not .xlsx.
        File saved = new File(folder(), "旧格式.xls");
        waitFor(() -> saved.exists() && mobile.isFinishing());
        Workbook wb = read(saved);
        // HSSFWorkbook is POI's class for the binary .xls format, so this proves the chosen type
        // was honoured.
        assertTrue(wb instanceof org.apache.poi.hssf.usermodel.HSSFWorkbook);
        // The typed text "97" is written as a numeric cell, so it reads back as 97.0, not as a
        // string.
        assertEquals(97.0, wb.getSheetAt(0).getRow(0).getCell(0).getNumericCellValue(), 0);
        // The bold set in the editor survives the .xls export through the cell style's font.
        assertTrue(wb.getFontAt(wb.getSheetAt(0).getRow(0).getCell(0).getCellStyle().getFontIndex()).getBold());
        // The manager also switches its own file type, so later plain saves keep the same format.
        assertEquals("XLS", manager().getFileType());
    }

    @Test
    public void savingOverAnExistingNameAsksFirst() throws Exception {
        // Seeds a 3-byte file under the name to be used, so the save hits an existing target.
        File existing = new File(folder(), "同名.xlsx");
        existing.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(existing)) {
            out.write("old".getBytes());
        }
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        type(0, 0, "v");
        ExcelSmartSaveAsMobileActivity mobile = saveAsMobile();
        ((EditText) mobile.findViewById(R.id.et_file_name)).setText("同名");
        // 重命名: nothing is written, the name can be changed
        mobile.findViewById(R.id.btn_save).performClick();
        // The prompt asks whether the existing target file should be overwritten.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("目标文件已存在，是否要覆盖？", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Still 3 bytes: the first choice wrote nothing over the existing file.
        assertEquals(3, new File(folder(), "同名.xlsx").length());
        // 同时保留: written beside it as 同名(1)
        mobile.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Keeping both writes the new workbook under the base name with "(1)" appended.
        File kept = new File(folder(), "同名(1).xlsx");
        waitFor(() -> kept.exists() && mobile.isFinishing());
        assertEquals("v", read(kept).getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        // The original is still untouched after the keep-both write.
        assertEquals(3, new File(folder(), "同名.xlsx").length());
    }

    @Test
    public void overwritesAnExistingFileWhenAsked() throws Exception {
        // Same 3-byte seed as above, this time to be replaced.
        File existing = new File(folder(), "覆盖.xlsx");
        existing.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(existing)) {
            out.write("old".getBytes());
        }
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        type(0, 0, "over");
        ExcelSmartSaveAsMobileActivity mobile = saveAsMobile();
        ((EditText) mobile.findViewById(R.id.et_file_name)).setText("覆盖");
        mobile.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(mobile::isFinishing);
        // The seed is now a real workbook holding the typed cell.
        assertEquals("over", read(existing).getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
    }

    @Test
    public void savesAnOpenedFileAsOverAnExistingName() throws Exception {
        File existing = new File(folder(), "另存.xlsx");
        existing.getParentFile().mkdirs();
        // Seeds a file under the name the save-as will use.
        java.nio.file.Files.write(existing.toPath(), "old".getBytes());
        open(workbook("opened.xlsx", new String[]{"opened"}));
        // An opened file saves in place from the header, so save-as is reached through the more
        // menu instead.
        click(R.id.rl_header_action_more);
        clickInDialog(R.id.rl_action_saveas);
        ExcelSmartSaveAsActivity saveAs = next(editor, ExcelSmartSaveAsActivity.class);
        saveAs.findViewById(R.id.rl_action_save_mobile).performClick();
        ExcelSmartSaveAsMobileActivity mobile = next(saveAs, ExcelSmartSaveAsMobileActivity.class);
        ((EditText) mobile.findViewById(R.id.et_file_name)).setText("另存");
        mobile.findViewById(R.id.btn_save).performClick();
        // No dialog is answered here. The screen is expected to finish with the existing file
        // replaced by the opened workbook's content.
        waitFor(mobile::isFinishing);
        assertEquals("opened", read(existing).getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
    }

    @Test
    public void saveLocationShowsTheFreeCloudSlots() throws Exception {
        // Cloud slots are only shown for a signed-in user.
        signIn();
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        type(0, 0, "x");
        click(R.id.rl_header_action_save);
        ExcelSmartSaveAsActivity saveAs = next(editor, ExcelSmartSaveAsActivity.class);
        // The label is filled after an asynchronous fetch, so it is polled until it shows the
        // expected five free slots.
        waitFor(() -> "剩余5存储位".equals(((android.widget.TextView) saveAs.findViewById(R.id.tv_cloud_desp)).getText().toString()));
    }

    /** The signed-in user's cloud document of that name, as the stand-in holds it. */
    static JsonObject cloudDoc(String name) {
        // Matches documents by the signed-in user's id as well as the name, so another user's
        // document of the same name is skipped.
        String uid = ManagerLocator.forContext(new MQManager(RuntimeEnvironment.getApplication())).userAuth().loggedInUser().getId();
        synchronized (backend) {
            for (JsonElement d : backend.db.getAsJsonArray("cloud_docs")) {
                JsonObject doc = d.getAsJsonObject();
                if (doc.get("uid").getAsString().equals(uid) && doc.get("name").getAsString().equals(name)) {
                    // Returns a copy, so reads after the lock is released do not see later edits
                    // the app makes to the live object.
                    return doc.deepCopy();
                }
            }
        }
        // Null when no such document exists, which the delete check relies on.
        return null;
    }

    static Workbook cloudWorkbook(JsonObject doc) throws Exception {
        // The document's "file" field holds the workbook bytes in Base64.
        return WorkbookFactory.create(new ByteArrayInputStream(Base64.getDecoder().decode(doc.get("file").getAsString())));
    }

    ExcelSmartSaveAsCloudActivity saveAsCloud() {
        // Same chain as saveAsMobile, but ends on the cloud location screen.
        click(R.id.rl_header_action_save);
        ExcelSmartSaveAsActivity saveAs = next(editor, ExcelSmartSaveAsActivity.class);
        saveAs.findViewById(R.id.rl_action_save_cloud).performClick();
        return next(saveAs, ExcelSmartSaveAsCloudActivity.class);
    }

    @Test
    public void savesToTheCloudAndSavesAgain() throws Exception {
        signIn();
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        type(0, 0, "cloud");
        ExcelSmartSaveAsCloudActivity cloud = saveAsCloud();
        ((EditText) cloud.findViewById(R.id.et_file_name)).setText("云端表格");
        cloud.findViewById(R.id.btn_save).performClick();
        waitFor(cloud::isFinishing);
        JsonObject doc = cloudDoc("云端表格");
        // The uploaded bytes are a real workbook with the typed cell.
        assertEquals("cloud", cloudWorkbook(doc).getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        // After a cloud save the manager treats the open workbook as a cloud one, so the next Save
        // goes to the cloud.
        assertTrue(manager().isCloud());
        type(0, 0, "again");
        click(R.id.rl_header_action_save);
        // The second save raises no prompt and updates the same named document.
        waitFor(() -> !manager().isNeedSave() && "again".equals(cellOf(cloudDoc("云端表格"))));
        // Changed elsewhere since: the save asks, and overwrites once confirmed.
        synchronized (backend) {
            for (JsonElement d : backend.db.getAsJsonArray("cloud_docs")) {
                if (d.getAsJsonObject().get("id").getAsString().equals(doc.get("id").getAsString())) {
                    // Rewriting lasttime on the stored document is what the next save reports as a
                    // change made elsewhere.
                    d.getAsJsonObject().addProperty("lasttime", 1);
                }
            }
        }
        type(0, 0, "third");
        click(R.id.rl_header_action_save);
        // The conflict prompt appears only after a server round trip, so it is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("云端文件已在其他地方修改，是否覆盖？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Until the prompt is confirmed, the stored document keeps the earlier content.
        assertEquals("again", cellOf(cloudDoc("云端表格")));
        confirm();
        waitFor(() -> "third".equals(cellOf(cloudDoc("云端表格"))));
    }

    @Test
    public void opensACloudWorkbookInTheEditor() throws Exception {
        signIn();
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        type(0, 0, "stored");
        ExcelSmartSaveAsCloudActivity cloud = saveAsCloud();
        ((EditText) cloud.findViewById(R.id.et_file_name)).setText("打开云表格");
        cloud.findViewById(R.id.btn_save).performClick();
        waitFor(cloud::isFinishing);
        String id = cloudDoc("打开云表格").get("id").getAsString();
        // The first editor is forced closed and destroyed before another is started over it.
        editor.compelFinish();
        controller.destroy();
        // The cloud id extra makes the editor load that stored document instead of a file path.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class).putExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID", id);
        start(open);
        assertTrue(manager().isCloud());
        // The stored cell comes back when the workbook is opened by id.
        assertEquals("stored", cell(0, 0).getStringCellValue());
        assertEquals("打开云表格.xlsx", ((android.widget.TextView) editor.findViewById(R.id.tv_name)).getText().toString());
        // Opened again with the server out of reach: the stored copy opens and stays open.
        editor.compelFinish();
        controller.destroy();
        // Points the API base at port 1 on the loopback address, so the reopen's requests fail.
        com.mimevan.word.manager.BaseManager.apiUrl = "http://127.0.0.1:1/";
        start(open);
        // Gives the background request real time to fail, then idles so its posted callback runs
        // before the checks.
        Thread.sleep(500);
        idle();
        // The editor stays open on failure and shows the earlier stored copy.
        assertFalse(editor.isFinishing());
        assertEquals("stored", cell(0, 0).getStringCellValue());
    }

    /**
     * Returns null on any failure, including a missing document (null throws inside
     * cloudWorkbook). This lets waitFor polls keep trying while the document is absent or being
     * replaced.
     */
    static String cellOf(JsonObject doc) {
        try {
            return cloudWorkbook(doc).getSheetAt(0).getRow(0).getCell(0).getStringCellValue();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void savingOverACloudNameReplacesThatDocument() throws Exception {
        signIn();
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        type(0, 0, "first");
        ExcelSmartSaveAsCloudActivity cloud = saveAsCloud();
        ((EditText) cloud.findViewById(R.id.et_file_name)).setText("重名");
        cloud.findViewById(R.id.btn_save).performClick();
        waitFor(cloud::isFinishing);
        String id = cloudDoc("重名").get("id").getAsString();
        editor.compelFinish();
        controller.destroy();

        // A second new workbook is saved under the same cloud name.
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        type(0, 0, "second");
        ExcelSmartSaveAsCloudActivity again = saveAsCloud();
        ((EditText) again.findViewById(R.id.et_file_name)).setText("重名");
        again.findViewById(R.id.btn_save).performClick();
        // The name clash prompt comes after a server check, so it is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(again::isFinishing);
        JsonObject doc = cloudDoc("重名");
        // Same id as before: the document was replaced in place, not duplicated.
        assertEquals(id, doc.get("id").getAsString());
        assertEquals("second", cellOf(doc));
    }

    @Test
    public void exportsTheSheetAsAnImage() throws Exception {
        signIn();
        open(workbook("image.xlsx", new String[]{"pic", "ture"}));
        click(R.id.rl_header_action_more);
        clickInDialog(R.id.rl_action_image);
        // The image screen is started only after rendering, so the start is polled for.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        ExcelSmartToImageActivity image = next(editor, ExcelSmartToImageActivity.class);
        File cached = new File(new MQManager(RuntimeEnvironment.getApplication()).dirCache());
        // Waits until the rendered sheet is shown before saving it.
        waitFor(() -> ((android.widget.ImageView) image.findViewById(R.id.iv_img)).getDrawable() != null);
        image.findViewById(R.id.btn_save_alumb).performClick();
        // A dialog reports the album save, so its appearance marks the save as done.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The saved image is looked for as a .jpg in the MQManager album directory.
        File[] saved = new File(new MQManager(RuntimeEnvironment.getApplication()).albumDir()).listFiles((d, n) -> n.endsWith(".jpg"));
        assertTrue(saved.length > 0);
        // Decoding proves the file is a valid image, not only that it exists.
        assertTrue(android.graphics.BitmapFactory.decodeFile(saved[0].getPath()).getWidth() > 0);
        assertTrue(cached.isDirectory());
    }

    @Test
    public void sharesOnlyASavedFile() throws Exception {
        File file = workbook("share.xlsx", new String[]{"shared"});
        open(file);
        type(0, 0, "changed");
        click(R.id.rl_header_action_more);
        clickInDialog(R.id.rl_share_wechat);
        // Sharing is refused with a save-first message while there are unsaved changes.
        assertEquals("检测到您还没有保存表格，请保存后再分享！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        click(R.id.rl_header_action_save);
        waitFor(() -> !manager().isNeedSave());
        // setType below changes this same intent, so the registered intent has both the package
        // and the octet-stream type.
        Intent wechat = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "ShareImgUI";
        // Registers a handler for that package, so the app finds it installed and starts the
        // share.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(wechat.setType("application/octet-stream"), info);
        click(R.id.rl_header_action_more);
        clickInDialog(R.id.rl_share_wechat);
        // The share intent is read from the application's started-activity queue.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // EXTRA_STREAM carries a file URI, and its path names the file on disk.
        File shared = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("share.xlsx", shared.getName());
        // The shared file is the opened file itself, now holding the saved change.
        assertEquals("changed", read(shared).getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
    }

    @Test
    public void deletesTheOpenedFile() throws Exception {
        File file = workbook("delete.xlsx", new String[]{"gone"});
        open(file);
        // Opening a file is enough to create its history row.
        assertNotNull(SmartWorkBookHistoryModel.get(file.getPath(), "0"));
        click(R.id.rl_header_action_more);
        clickInDialog(R.id.rl_delete);
        // Confirms the delete prompt.
        confirm();
        assertFalse(file.exists());
        assertNull(SmartWorkBookHistoryModel.get(file.getPath(), "0"));
        // The editor closes itself once its file is gone.
        assertTrue(editor.isFinishing());
        // Cleared once the editor has finished on its own, as the other tests that end with a
        // finished editor also do.
        controller = null;
    }

    RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_main);
        // Rows are only bound after a measure and layout at a fixed 1000×3000 size.
        // findViewHolderForAdapterPosition returns null without this.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        // Call again after the list changes, so new rows are laid out.
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void recentFilesOpenAndLeaveTheList() throws Exception {
        signIn();
        File first = workbook("recent-a.xlsx", new String[]{"a"});
        File second = workbook("recent-b.xlsx", new String[]{"b"});
        open(first);
        // Each editor is closed before the next opens, so both files get history rows.
        editor.compelFinish();
        controller.destroy();
        open(second);
        editor.compelFinish();
        controller.destroy();
        // No editor is left to tear down after the second destroy.
        controller = null;
        ExcelSmartHistoryActivity history = Robolectric.buildActivity(ExcelSmartHistoryActivity.class).setup().get();
        idle();
        RecyclerView list = list(history);
        // At least two rows, since rows from earlier opens may also be listed.
        assertTrue(list.getAdapter().getItemCount() >= 2);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent open = shadowOf(history).getNextStartedActivity();
        // Row 0's path must be the one passed to the editor to open.
        String firstRow = ((com.mimevan.word.main.adapter.ExcelSmartHistoryAdapter) list.getAdapter()).getData(0).getPath();
        assertEquals(firstRow, open.getStringExtra("EXTRA_OPEN_FULL_FILENAME"));
        // Picks whichever test file sits in row 1, since the order of the two rows is not fixed
        // here.
        File removed = ((com.mimevan.word.main.adapter.ExcelSmartHistoryAdapter) list.getAdapter()).getData(1).getPath().equals(first.getPath()) ? first : second;
        int before = list.getAdapter().getItemCount();
        // The right nav text switches the list into selection mode.
        history.findViewById(R.id.base_nav_right_text).performClick();
        // The list is laid out again because selection mode rebinds the rows.
        list(history).findViewHolderForAdapterPosition(1).itemView.performClick();
        history.findViewById(R.id.ll_edit_action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // One row fewer after the confirmed delete.
        assertEquals(before - 1, list(history).getAdapter().getItemCount());
        assertNull(SmartWorkBookHistoryModel.get(removed.getPath(), "0"));
        // Deleting from recent files drops only the history row; the file stays on disk.
        assertTrue(removed.exists());
    }

    @Test
    public void opensALocalFilePickedFromTheRecentFilesScreen() throws Exception {
        signIn();
        File file = workbook("picked.xlsx", new String[]{"p"});
        File inFolder = new File(folder(), "picked.xlsx");
        inFolder.getParentFile().mkdirs();
        // Copied into the phone folder so it appears among the picker's entries.
        java.nio.file.Files.copy(file.toPath(), inFolder.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ExcelSmartHistoryActivity history = Robolectric.buildActivity(ExcelSmartHistoryActivity.class).setup().get();
        idle();
        history.findViewById(R.id.btn_open).performClick();
        Intent pick = shadowOf(history).getNextStartedActivity();
        // The picker is built from the intent the history screen fired, so it gets its options.
        com.leon.lfilepickerlibrary.ui.LFilePickerActivity picker = Robolectric.buildActivity(com.leon.lfilepickerlibrary.ui.LFilePickerActivity.class, pick).setup().get();
        // The entry list is found by position: the third child of the content root's first child.
        android.widget.ListView entries = (android.widget.ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Entries are file-name strings, matched exactly.
            if ("picked.xlsx".equals(entries.getAdapter().getItem(i))) {
                entries.performItemClick(null, i, i);
            }
        }
        // Picking a file finishes the picker with a result.
        assertTrue(picker.isFinishing());
        // Hands the picker's result back to the history screen, as the system would.
        shadowOf(history).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ExcelSmartEditActivity.class.getName(), open.getComponent().getClassName());
        // The editor is asked to open the picked file's full path.
        assertEquals(inFolder.getPath(), open.getStringExtra("EXTRA_OPEN_FULL_FILENAME"));
    }

    @Test
    public void showsFileInfo() throws Exception {
        File file = workbook("info.xlsx", new String[]{"i"});
        open(file);
        click(R.id.rl_header_action_more);
        clickInDialog(R.id.rl_info);
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("info.xlsx", ((android.widget.TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // The type label for an .xlsx file.
        assertEquals("Excel 2007-2019 工作表", ((android.widget.TextView) info.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(a8.FileUtil.formatBytes(file.length()), ((android.widget.TextView) info.findViewById(R.id.tv_size)).getText().toString());
        assertEquals(file.getPath(), ((android.widget.TextView) info.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void createsFromTheRecentFilesScreenCountingAUse() throws Exception {
        signIn();
        ExcelSmartHistoryActivity history = Robolectric.buildActivity(ExcelSmartHistoryActivity.class).setup().get();
        idle();
        // Only requests made after this count are searched below.
        int requests = backend.requests.size();
        history.findViewById(R.id.btn_create).performClick();
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ExcelSmartEditActivity.class.getName(), open.getComponent().getClassName());
        // No filename extra means the editor starts an empty workbook.
        assertNull(open.getStringExtra("EXTRA_OPEN_FULL_FILENAME"));
        // Creating a workbook sends a request whose path starts with cloud/use.
        waitFor(() -> backend.requests.stream().skip(requests).anyMatch(r -> r.startsWith("cloud/use")));
    }

    @Test
    public void deletingACloudWorkbookDeletesTheCloudCopy() throws Exception {
        signIn();
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        type(0, 0, "bye");
        ExcelSmartSaveAsCloudActivity cloud = saveAsCloud();
        ((EditText) cloud.findViewById(R.id.et_file_name)).setText("删除云表格");
        cloud.findViewById(R.id.btn_save).performClick();
        waitFor(cloud::isFinishing);
        // The cloud document exists before the delete.
        assertNotNull(cloudDoc("删除云表格"));
        click(R.id.rl_header_action_more);
        clickInDialog(R.id.rl_delete);
        confirm();
        // The delete removes the cloud document and closes the editor.
        waitFor(() -> cloudDoc("删除云表格") == null && editor.isFinishing());
        controller = null;
    }

    @Test
    public void downloadsACloudWorkbookWithNoLocalCopy() throws Exception {
        signIn();
        // The download service is bound before a cloud workbook with no local copy is opened.
        bindDownloadService();
        String id;
        synchronized (backend) {
            JsonObject doc = new JsonObject();
            id = String.valueOf(90000 + users);
            doc.addProperty("id", id);
            doc.addProperty("uid", ManagerLocator.forContext(new MQManager(RuntimeEnvironment.getApplication())).userAuth().loggedInUser().getId());
            doc.addProperty("name", "只在云端");
            doc.addProperty("type", "XLSX");
            doc.addProperty("lasttime", 1765000000L);
            doc.addProperty("jsondata", "");
            // Stores a real .xlsx built from two values as Base64, so the editor has something to
            // download.
            doc.addProperty("file", Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(workbook("remote.xlsx", new String[]{"remote", "42"}).toPath())));
            doc.addProperty("size", 1);
            backend.db.getAsJsonArray("cloud_docs").add(doc);
        }
        // Built here rather than with start, so that the loop below can drive the looper while the
        // download runs.
        controller = Robolectric.buildActivity(ExcelSmartEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class).putExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID", id)).setup();
        editor = controller.get();
        table = editor.findViewById(R.id.table);
        waitFor(() -> {
            // Advances the looper clock by 100 ms on each poll, so delayed posts from the download
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Ready once sheets are loaded and the table exists.
            return manager().getSheetModels().size() > 0 && manager().getSmartTable() != null;
        });
        // Draws the table so cells can be read from it.
        draw();
        assertTrue(manager().isCloud());
        assertEquals("remote", cell(0, 0).getStringCellValue());
        // The second value of the seed comes back as the number 42.0.
        assertEquals(42.0, cell(0, 1).getNumericCellValue(), 0);
        // The download leaves a local file at the manager's path.
        assertTrue(new File(manager().getFilePath()).exists());
    }

    /** The phone's media store: the one image inserted is item 1, its bytes go where the test registers. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Returning true marks the provider ready.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * Each insert returns the given URI with "1" appended, so the app's inserted image is
         * always item 1.
         */
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return Uri.withAppendedPath(uri, "1");
        }

        /**
         * Reports one row updated for any update.
         */
        public int update(Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 1;
        }

        /**
         * Deletes nothing and reports zero rows.
         */
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void sharesTheSheetImage() throws Exception {
        // Registered under the "media" authority, so the app's MediaStore inserts reach this
        // provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The URI that Gallery.insert returns for an insert into the external images table.
        Uri item = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        // Bytes that the app writes to the item land in this buffer.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(item, gallery);
        signIn();
        open(workbook("shareimg.xlsx", new String[]{"img"}));
        click(R.id.rl_header_action_more);
        clickInDialog(R.id.rl_action_image);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        ExcelSmartToImageActivity image = next(editor, ExcelSmartToImageActivity.class);
        waitFor(() -> ((android.widget.ImageView) image.findViewById(R.id.iv_img)).getDrawable() != null);
        image.findViewById(R.id.btn_share).performClick();
        idle();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share goes through a chooser wrapping the send intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The image is shared by its media item URI.
        assertEquals(item, send.getParcelableExtra(Intent.EXTRA_STREAM));
        String cached = new MQManager(RuntimeEnvironment.getApplication()).dirCache() + "/excel_smart_toimage_cache.jpg";
        android.graphics.Bitmap shared = android.graphics.BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
        // The bytes written to the gallery decode to an image as wide as the cached render.
        assertEquals(android.graphics.BitmapFactory.decodeFile(cached).getWidth(), shared.getWidth());
    }

    @Test
    public void sharesTheSavedFileToQQ() throws Exception {
        File file = workbook("qq.xlsx", new String[]{"qq"});
        open(file);
        // No change was made after opening, so sharing is allowed at once. The type must match the
        // share intent for the handler to resolve.
        Intent qq = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").setType("application/octet-stream");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mobileqq";
        info.activityInfo.name = "JumpActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(qq, info);
        click(R.id.rl_header_action_more);
        clickInDialog(R.id.rl_share_qq);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        File shared = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("qq.xlsx", shared.getName());
        // The shared file is the opened file with its original content.
        assertEquals("qq", read(shared).getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
    }
}
