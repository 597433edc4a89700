/*
 * Shared base for the spreadsheet editor tests. It builds the editor activity on a workbook file
 * written with Apache POI, or on no file, and drives it the way a user would: taps synthesized
 * from the table's cell rectangles, button clicks, and rows of whatever dialog is on top. After
 * each action the main looper is idled, so queued UI work finishes before assertions read the
 * workbook through the shared manager. The controller and editor fields that start sets are what
 * close tears down after each test.
 */
package com.mimevan.word.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bin.david.form.core.SmartTable;
import com.mimevan.word.AppTest;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.manager.ui.SmartExcelManager;
import com.mimevan.word.model.request.ThirdAuthModel;

import java.io.File;
import java.io.FileOutputStream;

import m.query.main.MQManager;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens or creates a workbook in the spreadsheet editor and works its buttons, dialogs and table. */
public abstract class EditorBase extends AppTest {
    /**
     * Counts signIn calls across all tests in the JVM. Together with nanoTime it makes each login
     * id unique, so each call signs in a fresh user.
     */
    static int users;
    /**
     * Stays null until start runs or a test builds the activity itself; close checks it.
     */
    ActivityController<ExcelSmartEditActivity> controller;
    ExcelSmartEditActivity editor;
    /**
     * The editor's table view, whose provider maps a row and column to a screen rectangle for tap
     * and select.
     */
    SmartTable<?> table;

    /**
     * Runs before each test and stores the preference flag that walksTheBeginnerGuide reads after
     * leaving the guide.
     */
    @Before
    public void skipGuide() {
        new MQManager(RuntimeEnvironment.getApplication()).prop("is_pop_excel_smart_help_v2", true);
    }

    @After
    public void close() {
        // A test that fails before building the activity leaves the controller null, so there is
        // nothing to tear down.
        if (controller != null) {
            editor.compelFinish();
            controller.destroy();
        }
    }

    /** Signs a new user in through the app's own login call. */
    void signIn() {
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        ThirdAuthModel model = new ThirdAuthModel($);
        model.setThird_party("wechat");
        model.setUnionid("excel-test-" + (++users) + "-" + System.nanoTime());
        model.setNickname("表格测试");
        // A one-element array lets the lambda flip a flag that the method can poll. The callback's
        // result is not inspected, only the fact that it ran.
        boolean[] done = {false};
        ManagerLocator.forContext($).userAuth().login(model, result -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /** A workbook file with the given cells of Sheet1, row by row. */
    static File workbook(String name, String[]... rows) throws Exception {
        // Files go to the app's cache directory, and a second call with the same name overwrites
        // the first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Try-with-resources closes the output stream and the workbook even when writing throws.
        try (Workbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = wb.createSheet("Sheet1");
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    // Strings that look like plain decimals become numeric cells: "1" gives 1.0
                    // and "-2.5" gives -2.5, while "1e3" or "1." stay text.
                    if (rows[r][c].matches("-?\\d+(\\.\\d+)?")) {
                        row.createCell(c).setCellValue(Double.parseDouble(rows[r][c]));
                    } else if (!rows[r][c].isEmpty()) {
                        row.createCell(c).setCellValue(rows[r][c]);
                    }
                }
            }
            wb.write(out);
        }
        return file;
    }

    void start(Intent intent) {
        // setup() carries the activity through create, start and resume with the given intent.
        controller = Robolectric.buildActivity(ExcelSmartEditActivity.class, intent).setup();
        editor = controller.get();
        table = editor.findViewById(R.id.table);
        // The sheet tabs get their adapter once every sheet is read and the first one is shown.
        waitFor(() -> ((RecyclerView) editor.findViewById(R.id.rv_sheets)).getAdapter() != null);
        // Ends with a draw and an idle looper, so tests begin on a rendered table.
        draw();
    }

    void open(File file) {
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class).putExtra("EXTRA_OPEN_FULL_FILENAME", file.getPath()));
    }

    static SmartExcelManager manager() {
        // The manager is obtained statically as a shared instance, so every accessor below reads
        // the editor's live workbook and sheet models.
        return SmartExcelManager.getShareManager();
    }

    Workbook wb() {
        return manager().getWorkBook();
    }

    Cell cell(int row, int col) {
        // Reads from whichever sheet is selected, not always the first. After a sheet switch, row
        // and col refer to that sheet.
        Sheet sheet = wb().getSheetAt(manager().getSelectSheetPoisition());
        // Returns null for a row that was never created. A missing cell in an existing row is also
        // null, from POI's getCell.
        return sheet.getRow(row) == null ? null : sheet.getRow(row).getCell(col);
    }

    void draw() {
        // Bitmap.createBitmap rejects a zero width or height, so each side is at least 1 pixel
        // even before the table has been laid out.
        table.draw(new Canvas(Bitmap.createBitmap(Math.max(table.getWidth(), 1), Math.max(table.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        // Runs whatever the draw posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger tap on the cell. */
    void tap(int row, int col) {
        // Advances the paused main looper's clock by 500 ms, so each tap starts well after the
        // previous gesture and any delayed work due in that time has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // The tap lands on the centre of the cell's current rectangle. Rows and columns are
        // 0-based, so (0, 0) is A1.
        Rect rect = table.getProvider().getCellRect(row, col);
        long t = SystemClock.uptimeMillis();
        // Down and up share the down time t, with the up 50 ms later, forming one short press at a
        // single point.
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        table.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        draw();
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        // Idles so work posted by the click listener, such as a dialog opening, completes before
        // the caller looks for its result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks a row of the dialog on top. */
    static void clickInDialog(int id) {
        // Looks the row up in the most recently created dialog, so it must be called right after
        // that dialog opens.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types into the cell: editor opened from the tool bar, text typed, confirmed. */
    void type(int row, int col, String text) {
        // The cell is selected first because the edit button and text field act on the current
        // selection.
        tap(row, col);
        click(R.id.rl_edit_go);
        ((EditText) editor.findViewById(R.id.et_excel)).setText(text);
        // Here the edit is committed by the confirm button; editsACellValueAndFormula covers
        // committing with Enter instead.
        click(R.id.iv_ok);
        draw();
    }

    /**
     * Presses the positive button of the newest dialog. That dialog must be an AlertDialog, or the
     * cast throws ClassCastException.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
