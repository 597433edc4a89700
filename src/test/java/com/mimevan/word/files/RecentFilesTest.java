/*
 * Drives the smart editor's recent-files screen under Robolectric. workbook() writes a one-cell
 * .xlsx with Apache POI into the app's files dir and adds its history row. list() then builds a
 * fresh ExcelSmartHistoryActivity, and rows(), nav() and box() look up its views after forcing a
 * layout. Each test adds its rows before building the screen. The row indexes the tests use follow
 * the order the first test asserts: the row with the newest lastTime sits at index 0.
 */
package com.mimevan.word.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mimevan.word.AppTest;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.main.activity.ExcelSmartHistoryActivity;
import com.mimevan.word.main.activity.LoginActivity;
import com.mimevan.word.main.activity.OfficeEditActivity;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.realm.SmartWorkBookHistoryModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import m.query.main.MQManager;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The smart editor's recent-files list: open, edit mode with select-all, clearing records. */
public class RecentFilesTest extends AppTest {

    /** A workbook file on the phone and its history row, as the editor leaves them after an open. */
    static String workbook(String name, long lastTime) throws Exception {
        // The file lives in the app's private files dir. Its path is what the history row stores
        // and what the tests later expect in intents and lookups.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".xlsx");
        // Try-with-resources closes both the workbook and the stream, so the file is complete on
        // disk before its length is copied into the row below.
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            book.createSheet("Sheet1").createRow(0).createCell(0).setCellValue(name);
            book.write(out);
        }
        SmartWorkBookHistoryModel row = new SmartWorkBookHistoryModel();
        // User id "0" is the id the delete test passes to SmartWorkBookHistoryModel.get. The cloud
        // row in the first test uses the logged-in user's id instead.
        row.setUserId("0");
        row.setPath(file.getPath());
        row.setName(name);
        row.setType("XLSX");
        row.setSize(file.length());
        // lastTime sets each row's place in the list. With the values the tests pass, the larger
        // value is row 0.
        row.setLastTime(lastTime);
        SmartWorkBookHistoryModel.add(row);
        return file.getPath();
    }

    /**
     * setup() runs the activity through create, start and resume, so the rows it should show must
     * be added before this is called.
     */
    static ExcelSmartHistoryActivity list() {
        return Robolectric.buildActivity(ExcelSmartHistoryActivity.class).setup().get();
    }

    /** The list's rows, laid out after the last change. */
    static RecyclerView rows(ExcelSmartHistoryActivity activity) {
        // Idling the main looper first lets posted adapter changes land. The explicit measure and
        // layout at a fixed 1080x1920 then make sure the RecyclerView has child views before
        // getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.rv_main);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    static TextView nav(ExcelSmartHistoryActivity activity) {
        return activity.findViewById(R.id.base_nav_right_text);
    }

    /**
     * Calls rows() again, so the checkbox reflects the latest change. The row argument is a child
     * index, not an adapter position.
     */
    static CheckBox box(ExcelSmartHistoryActivity activity, int row) {
        return rows(activity).getChildAt(row).findViewById(R.id.cb_main);
    }

    @Test
    public void tapOpensALocalWorkbookInTheEditorAndACloudOneInTheWebOffice() throws Exception {
        // Signs in through the WeChat login button and waits for that screen to finish, so
        // loggedInUser() below has an id for the cloud row.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_wechat).performClick();
        waitFor(login::isFinishing);
        String older = workbook("older", 1000);
        workbook("newer", 2000);
        SmartWorkBookHistoryModel cloud = new SmartWorkBookHistoryModel();
        cloud.setUserId(ManagerLocator.forContext(new MQManager(login)).userAuth().loggedInUser().getId());
        // The path has the form "<id>_<user id>". Tapping this row is expected to pass the part
        // before the underscore, 42, as the cloud workbook id.
        cloud.setPath("42_" + cloud.getUserId());
        cloud.setName("云表格");
        cloud.setType("XLSX");
        cloud.setCloud(true);
        // 500 is the smallest lastTime, so the order is newer (2000) at 0, older (1000) at 1 and
        // the cloud row at 2.
        cloud.setLastTime(500);
        SmartWorkBookHistoryModel.add(cloud);

        ExcelSmartHistoryActivity activity = list();
        assertEquals(3, rows(activity).getChildCount());
        assertEquals("newer.xlsx", ((TextView) rows(activity).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Index 1 is older.xlsx. A local file opens ExcelSmartEditActivity with its full path as
        // an extra.
        rows(activity).getChildAt(1).performClick();
        // The start can come later than the click, so the test polls with peek and only then pops
        // the intent. Popping empties the queue before the next tap.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExcelSmartEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(older, intent.getStringExtra("EXTRA_OPEN_FULL_FILENAME"));

        // The cloud row at index 2 goes to OfficeEditActivity instead of the local editor.
        rows(activity).getChildAt(2).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfficeEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("EXTRA_CLOUD_SPREAD_WORK_BOOK_ID"));
    }

    @Test
    public void navButtonEntersEditModeThenChecksAndClearsAll() throws Exception {
        // b has the later lastTime, so b is row 0 and a is row 1.
        workbook("a", 1000);
        workbook("b", 2000);
        ExcelSmartHistoryActivity activity = list();
        assertEquals("编辑", nav(activity).getText().toString());

        // The first click enters edit mode, shows the action bar and leaves every box unchecked.
        // After that, each click on the same button toggles between checking all rows and
        // unchecking them, and the label alternates between two texts.
        nav(activity).performClick();
        assertEquals("全选", nav(activity).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit_action).getVisibility());
        assertFalse(box(activity, 0).isChecked());

        nav(activity).performClick();
        assertEquals("取消全选", nav(activity).getText().toString());
        assertTrue(box(activity, 0).isChecked() && box(activity, 1).isChecked());

        nav(activity).performClick();
        assertEquals("全选", nav(activity).getText().toString());
        assertFalse(box(activity, 0).isChecked() || box(activity, 1).isChecked());

        // Cancel leaves edit mode. The label goes back to its first text, and the action bar
        // becomes GONE rather than merely INVISIBLE.
        activity.findViewById(R.id.ll_edit_action_cancel).performClick();
        assertEquals("编辑", nav(activity).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_edit_action).getVisibility());
    }

    @Test
    public void deleteClearsTheCheckedRecordAndItsFile() throws Exception {
        // gone has the later lastTime, so it is row 0 and is the row checked below.
        String kept = workbook("kept", 1000);
        String gone = workbook("gone", 2000);
        ExcelSmartHistoryActivity activity = list();

        // Nothing checked yet: only a toast.
        nav(activity).performClick();
        // With nothing checked, delete shows only a toast and raises no dialog.
        activity.findViewById(R.id.ll_edit_action_delete).performClick();
        assertEquals("请选择一项内容", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // In edit mode, a row tap checks the row instead of opening the file, so delete now raises
        // the confirm dialog.
        rows(activity).getChildAt(0).performClick();
        activity.findViewById(R.id.ll_edit_action_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        ((CheckBox) dialog.findViewById(R.id.cb_main)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the dialog before the record, the file and the list are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(SmartWorkBookHistoryModel.get(gone, "0"));
        assertFalse(new File(gone).exists());
        assertNotNull(SmartWorkBookHistoryModel.get(kept, "0"));
        assertTrue(new File(kept).exists());
        assertEquals(1, rows(activity).getChildCount());

        // Clearing the last record switches to the no-data view.
        rows(activity).getChildAt(0).performClick();
        activity.findViewById(R.id.ll_edit_action_delete).performClick();
        // This time the dialog's checkbox is left unticked, so only the record goes and kept's
        // file stays on disk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SmartWorkBookHistoryModel.get(kept, "0"));
        assertTrue(new File(kept).exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void shareHandsTheOneCheckedFileToQq() throws Exception {
        String path = workbook("share", 1000);
        workbook("other", 2000);
        // Registers a QQ activity with the shadow package manager that resolves ACTION_SEND for
        // application/octet-stream in the default category, so the share dialog can list a QQ
        // entry.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "application/octet-stream");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(qq, filter);
        ExcelSmartHistoryActivity activity = list();
        // Two clicks: the first enters edit mode, the second checks both rows.
        nav(activity).performClick();
        nav(activity).performClick();

        // Two checked: only one may be shared.
        activity.findViewById(R.id.ll_edit_action_share).performClick();
        assertEquals("只能选择分享一项内容", ShadowToast.getTextOfLatestToast());

        // Row 0 is other (lastTime 2000). Tapping it unchecks it, leaving only share checked at
        // row 1.
        rows(activity).getChildAt(0).performClick();
        activity.findViewById(R.id.ll_edit_action_share).performClick();
        ArrayList<View> found = new ArrayList<>();
        // Finds the QQ entry in the latest dialog's window by its visible text and clicks the
        // first match.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "QQ", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals(Uri.fromFile(new File(path)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
