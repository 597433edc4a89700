/*
 * Checks saving a SpreadWorkBookModel to external storage through two screens. save() builds a
 * one-sheet, one-row model and opens ExcelSaveLocationActivity. It then follows that screen's
 * started intent into ExcelSaveMobileActivity via next() and presses save. The single test chains
 * four saves over the same storage dir and history records, so each later case depends on the
 * files and records left by the earlier ones.
 */
package com.mimevan.word.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mimevan.word.AppTest;
import com.mimevan.word.R;
import com.mimevan.word.main.activity.ExcelSaveLocationActivity;
import com.mimevan.word.main.activity.ExcelSaveMobileActivity;
import com.mimevan.word.main.activity.ExcelSmartHistoryActivity;
import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.word.model.realm.SpreadWorkBookHistoryModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import m.query.main.MQManager;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older JSON workbook's save to the phone: location screen, then folder, name and type. */
public class SaveToPhoneTest extends AppTest {

    /** Opens the save screens for a workbook with one cell (new when path is null) and presses save. */
    ExcelSaveMobileActivity save(String name, String path) {
        // The host activity only supplies a context for MQManager and the activity whose started
        // intent next() reads.
        Activity host = Robolectric.buildActivity(ExcelSmartHistoryActivity.class).setup().get();
        SpreadWorkBookModel model = new SpreadWorkBookModel(new MQManager(host));
        model.setName(name);
        model.setType("XLSX");
        model.setPath(path);
        SpreadWorkBookModel.SpreadSheetModel sheet = new SpreadWorkBookModel.SpreadSheetModel();
        sheet.name = "账目";
        // One row with two string cells. The test reads cell 1 back as "100" from the saved file.
        sheet.rows = Collections.singletonList(Arrays.asList("收入", "100"));
        model.setSheets(Collections.singletonList(sheet));

        // open starts the location screen from host, so next(host, ...) finds its intent.
        ExcelSaveLocationActivity.open(new MQManager(host), model);
        ExcelSaveLocationActivity location = next(host, ExcelSaveLocationActivity.class);
        location.findViewById(R.id.rl_action_save_mobile).performClick();
        ExcelSaveMobileActivity mobile = next(location, ExcelSaveMobileActivity.class);
        mobile.findViewById(R.id.btn_save).performClick();
        return mobile;
    }

    /**
     * Pops the latest start from the given activity, checks its target class and builds that
     * screen with the same intent so its extras arrive. If nothing was started, the null intent
     * throws a NullPointerException at getComponent.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void savesTheWorkbookAsAFileAndRecordsIt() throws Exception {
        ExcelSaveMobileActivity mobile = save("账本", null);
        waitFor(mobile::isFinishing);

        // The file is expected at the external storage root, named after the model plus .xlsx.
        File file = new File(Environment.getExternalStorageDirectory(), "账本.xlsx");
        try (Workbook book = WorkbookFactory.create(file)) {
            assertEquals("账目", book.getSheetAt(0).getSheetName());
            assertEquals("100", book.getSheetAt(0).getRow(0).getCell(1).getStringCellValue());
        }
        // The history record keyed by the saved path is marked as saved.
        assertTrue(SpreadWorkBookHistoryModel.get(file.getPath()).isHasSave());

        // A new workbook under the same name asks first; keeping both writes "账本(1)".
        mobile = save("账本", null);
        // The negative button is the choice that keeps both files. Idling lets its handler run
        // before the test waits for the screen to finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(mobile::isFinishing);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "账本(1).xlsx").exists());

        // A saved workbook onto the file it saved before is written without asking.
        mobile = save("账本", file.getPath());
        // No dialog is answered here, so the screen finishing shows it wrote without asking.
        waitFor(mobile::isFinishing);
        // Onto a file the app has no record of, it asks first.
        Files.write(new File(Environment.getExternalStorageDirectory(), "外来.xlsx").toPath(), new byte[]{1});
        // The new name points the save at the unrecorded file just written. The test only checks
        // that a dialog is showing and presses no button.
        save("外来", file.getPath());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
