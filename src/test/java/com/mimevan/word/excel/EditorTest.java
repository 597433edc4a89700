/*
 * Tests each editing feature of the spreadsheet editor end to end. A workbook is written with
 * given cells and opened through the base class. It is then changed through the tool bar, the cell
 * menu, the sheet tabs' menu or their dialogs, and checked in the POI workbook and, where shown,
 * in the selected sheet's model. The model's cells array is indexed column first, so
 * getCells()[2][0] is column C, row 1. The helpers here add the cell menu, colour swatches, range
 * selection, merges and sheet menus on top of the base class's taps and clicks.
 */
package com.mimevan.word.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.ArticleDetailActivity;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.manager.ManagerLocator;

import java.io.File;

import m.query.main.MQManager;

import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The spreadsheet editor's jobs, from its buttons, on a workbook the test opens or creates. */
public class EditorTest extends EditorBase {
    /**
     * With no extra and no data, the editor starts a new xlsx workbook under a default name. It is
     * marked as needing a save because it has never been written.
     */
    @Test
    public void createsABlankWorkbook() {
        start(new Intent(RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        assertEquals("Sheet1", wb().getSheetName(0));
        assertTrue(wb() instanceof XSSFWorkbook);
        assertEquals("工作簿.xlsx", ((android.widget.TextView) editor.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(manager().isNeedSave());
    }

    @Test
    public void editsACellValueAndFormula() throws Exception {
        open(workbook("edit.xlsx", new String[]{"1", "2"}));
        // Text starting with '=' is stored as a formula in C1, and POI keeps it without the '=',
        // as the assertion below reads.
        type(0, 2, "=A1+B1");
        type(1, 0, "hello");
        assertEquals("A1+B1", cell(0, 2).getCellFormula());
        assertEquals("hello", cell(1, 0).getStringCellValue());
        // Column-first index: [2][0] is C1, whose shown value is the computed 1 + 2 = 3 from A1
        // and B1.
        assertEquals("3", manager().getSelectSheetModel().getCells()[2][0].getValue());
        assertTrue(manager().isNeedSave());
        // Enter typed inside the text commits all of it.
        tap(2, 0);
        click(R.id.rl_edit_go);
        EditText text = editor.findViewById(R.id.et_excel);
        text.setText("abcdef");
        // Inserting a newline at index 3 of "abcdef" acts as Enter. The text is committed without
        // the newline, and without pressing the confirm button.
        text.getText().insert(3, "\n");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("abcdef", cell(2, 0).getStringCellValue());
    }

    /** Opens the cell menu from the tool bar and clicks one of its rows. */
    void cellMenu(int id) {
        // Every cell menu action starts from this tool bar button; the action row is then found in
        // the dialog it opens.
        click(R.id.rl_edit_menu);
        clickInDialog(id);
    }

    /** Taps the swatch at index of the colour picker on top. */
    static void pickSwatch(int index) {
        // The index counts swatches in the depth-first order of the dialog's view tree, as
        // collectSwatches gathers them.
        java.util.List<View> swatches = new java.util.ArrayList<>();
        collectSwatches(ShadowDialog.getLatestDialog().getWindow().getDecorView(), swatches);
        swatches.get(index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void collectSwatches(View view, java.util.List<View> swatches) {
        // Recurses into every ViewGroup and keeps only leaf views that have both a
        // GradientDrawable background and a click listener; these are what pickSwatch indexes.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectSwatches(((android.view.ViewGroup) view).getChildAt(i), swatches);
            }
        } else if (view.getBackground() instanceof android.graphics.drawable.GradientDrawable && view.hasOnClickListeners()) {
            swatches.add(view);
        }
    }

    void select(int firstRow, int firstCol, int lastRow, int lastCol) {
        // The tap selects the first corner, then setSelect widens the selection to the whole
        // block, which a single tap cannot do.
        tap(firstRow, firstCol);
        table.getProvider().getOperation().setSelect(firstRow, firstCol, lastRow, lastCol);
    }

    /**
     * An ACTION_VIEW intent with a file Uri hands the file over as another app would. The user
     * signs in first because a signed-out user gets a sign-in prompt instead, as the next test
     * shows.
     */
    @Test
    public void opensAFileHandedOverByAnotherApp() throws Exception {
        File file = workbook("handed.xlsx", new String[]{"from", "outside"});
        signIn();
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class));
        assertEquals("outside", cell(0, 1).getStringCellValue());
        // The title shows the handed file's own name.
        assertEquals("handed.xlsx", ((android.widget.TextView) editor.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aHandedOverFileAsksASignedOutUserToSignIn() throws Exception {
        File file = workbook("signedout.xlsx", new String[]{"x"});
        ManagerLocator.forContext(new MQManager(RuntimeEnvironment.getApplication())).userAuth().logout();
        // The activity is built directly, not through start(), which waits on the sheet tabs. This
        // case asserts that no sheet is read, and setting controller keeps close() working.
        controller = Robolectric.buildActivity(ExcelSmartEditActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), RuntimeEnvironment.getApplication(), ExcelSmartEditActivity.class)).setup();
        editor = controller.get();
        // The prompt appears asynchronously, so the test polls for an AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("登录后即可免费编辑Excel文件，是否去登录？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(manager().getSheetModels().isEmpty());
    }

    @Test
    public void formatsCellsFromTheStyleBar() throws Exception {
        open(workbook("format.xlsx", new String[]{"a", "b"}));
        tap(0, 0);
        click(R.id.rl_edit_bold);
        click(R.id.rl_edit_italic);
        click(R.id.rl_edit_underline);
        click(R.id.rl_edit_align_center);
        click(R.id.rl_edit_fontsize);
        // The font size list sits in a dialog that nothing lays out under the test. It is measured
        // and laid out by hand so view holders exist before position 4 can be clicked.
        android.support.v7.widget.RecyclerView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_fontsizes);
        sizes.measure(0, 0);
        sizes.layout(0, 0, 1000, 5000);
        // Position 4 in the size list must be the 12-point size asserted below.
        sizes.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(R.id.rl_edit_color);
        // Swatch 6 of the text colour picker and swatch 8 of the fill picker are the ones whose
        // colours the hex checks below expect.
        pickSwatch(6);
        click(R.id.rl_edit_background);
        pickSwatch(8);
        org.apache.poi.xssf.usermodel.XSSFCellStyle style = (org.apache.poi.xssf.usermodel.XSSFCellStyle) cell(0, 0).getCellStyle();
        org.apache.poi.xssf.usermodel.XSSFFont font = style.getFont();
        assertTrue(font.getBold());
        assertTrue(font.getItalic());
        assertEquals(org.apache.poi.ss.usermodel.Font.U_SINGLE, font.getUnderline());
        assertEquals(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER, style.getAlignment());
        assertEquals(12, font.getFontHeightInPoints());
        // getARGBHex returns AARRGGBB, so dropping the first two characters ignores alpha and
        // compares only the RGB part.
        assertEquals("FF0000", font.getXSSFColor().getARGBHex().substring(2));
        assertEquals("FFFF00", style.getFillForegroundXSSFColor().getARGBHex().substring(2));
        // B1 keeps a non-bold font, which checks that A1 got its own style rather than a change to
        // one shared with its neighbour.
        assertFalse(wb().getFontAt(cell(0, 1).getCellStyle().getFontIndex()).getBold());
        // The sheet model reflects the bold too, not just the POI cell.
        assertTrue(manager().getSelectSheetModel().getCells()[0][0].isFontBold());
    }

    @Test
    public void drawsBordersInTheChosenStyle() throws Exception {
        open(workbook("border.xlsx", new String[]{"a", "b"}, new String[]{"c", "d"}));
        // Selects the 2×2 block A1:B2. The dashed style is chosen first and the outer border
        // applied second, so the border takes that style.
        select(0, 0, 1, 1);
        cellMenu(R.id.rl_action_border);
        clickInDialog(R.id.rl_action_border_style);
        clickInDialog(R.id.rl_action_border_style_dashed);
        cellMenu(R.id.rl_action_border);
        clickInDialog(R.id.rl_action_wai_border);
        org.apache.poi.ss.usermodel.BorderStyle dashed = org.apache.poi.ss.usermodel.BorderStyle.DASHED;
        assertEquals(dashed, cell(0, 0).getCellStyle().getBorderTop());
        assertEquals(dashed, cell(0, 0).getCellStyle().getBorderLeft());
        // Outer border only: A1's bottom edge lies inside the block and stays NONE, while B2's
        // bottom and right are outer edges.
        assertEquals(org.apache.poi.ss.usermodel.BorderStyle.NONE, cell(0, 0).getCellStyle().getBorderBottom());
        assertEquals(dashed, cell(1, 1).getCellStyle().getBorderBottom());
        assertEquals(dashed, cell(1, 1).getCellStyle().getBorderRight());
        select(0, 0, 1, 1);
        cellMenu(R.id.rl_action_border);
        // Clearing borders on the same block removes them again.
        clickInDialog(R.id.rl_action_clear);
        assertEquals(org.apache.poi.ss.usermodel.BorderStyle.NONE, cell(1, 1).getCellStyle().getBorderRight());
    }

    /** Types the block's corners into the merge dialog and confirms. */
    void merge(String start, String end) {
        cellMenu(R.id.rl_action_merge);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_start_cell)).setText(start);
        ((EditText) dialog.findViewById(R.id.et_end_cell)).setText(end);
        clickInDialog(R.id.tv_finish);
    }

    @Test
    public void mergesAndSplitsCells() throws Exception {
        open(workbook("merge.xlsx", new String[]{"keep", "drop"}));
        tap(0, 0);
        // Merging A1:B2 over a non-empty B1 opens a dialog before the merge happens; confirm()
        // accepts it.
        merge("A1", "B2");
        confirm();
        assertEquals(1, wb().getSheetAt(0).getNumMergedRegions());
        assertEquals("A1:B2", wb().getSheetAt(0).getMergedRegion(0).formatAsString());
        // B1's text is emptied by the merge, and the model gains one merged range to match.
        assertEquals("", cell(0, 1).getStringCellValue());
        assertEquals(1, manager().getSelectSheetModel().getRanges().size());
        tap(0, 0);
        // Splitting the merged cell at A1 removes the region again.
        cellMenu(R.id.rl_action_split);
        assertEquals(0, wb().getSheetAt(0).getNumMergedRegions());
    }

    @Test
    public void aMergeStartingAfterItsEndIsRefused() throws Exception {
        open(workbook("merge-bad.xlsx", new String[]{"a"}));
        tap(0, 0);
        // C3 comes after A1, so the merge is refused with a toast. No confirm dialog is answered,
        // and the sheet keeps no merged region.
        merge("C3", "A1");
        assertEquals("起始单元格必须在结束单元格之前", ShadowToast.getTextOfLatestToast());
        assertEquals(0, wb().getSheetAt(0).getNumMergedRegions());
    }

    @Test
    public void insertsAndDeletesRowsAndColumns() throws Exception {
        open(workbook("rows.xlsx", new String[]{"a1", "b1"}, new String[]{"a2", "b2"}));
        // Trace, starting from a1 b1 over a2 b2. Inserting a row at A1 pushes both rows down, so
        // a1 is in row 2. Inserting a column at A1 shifts cells right, so b1 sits at C2. Deleting
        // row 2 (the tap is on B2, which holds a1) lifts a2 and b2 into row 2 at B2 and C2.
        // Deleting column A then brings them back to A2 and B2.
        tap(0, 0);
        cellMenu(R.id.rl_action_insert);
        clickInDialog(R.id.rl_action_insert_row);
        assertEquals("a1", cell(1, 0).getStringCellValue());
        tap(0, 0);
        cellMenu(R.id.rl_action_insert);
        clickInDialog(R.id.rl_action_insert_column);
        assertEquals("b1", cell(1, 2).getStringCellValue());
        tap(1, 1);
        cellMenu(R.id.rl_action_delete);
        clickInDialog(R.id.rl_action_delete_row);
        assertEquals("a2", cell(1, 1).getStringCellValue());
        tap(0, 0);
        cellMenu(R.id.rl_action_delete);
        clickInDialog(R.id.rl_action_delete_column);
        assertEquals("a2", cell(1, 0).getStringCellValue());
        assertEquals("b2", cell(1, 1).getStringCellValue());
    }

    @Test
    public void clearsContentStyleOrAll() throws Exception {
        open(workbook("clear.xlsx", new String[]{"a", "b", "c"}));
        tap(0, 0);
        // Bold is applied first, so the content-only and style-only clears can be told apart.
        click(R.id.rl_edit_bold);
        cellMenu(R.id.rl_action_clear);
        clickInDialog(R.id.rl_action_clear_content);
        // Clearing content leaves a BLANK cell that still holds its bold style.
        assertEquals(org.apache.poi.ss.usermodel.CellType.BLANK, cell(0, 0).getCellType());
        assertTrue(wb().getFontAt(cell(0, 0).getCellStyle().getFontIndex()).getBold());
        cellMenu(R.id.rl_action_clear);
        clickInDialog(R.id.rl_action_clear_style);
        assertFalse(wb().getFontAt(cell(0, 0).getCellStyle().getFontIndex()).getBold());
        tap(0, 1);
        cellMenu(R.id.rl_action_clear);
        clickInDialog(R.id.rl_action_clear_all);
        // Clear all removes the cell itself, so cell() returns null, while C1 next to it keeps its
        // text.
        assertEquals(null, cell(0, 1));
        assertEquals("c", cell(0, 2).getStringCellValue());
    }

    @Test
    public void freezesPanes() throws Exception {
        open(workbook("freeze.xlsx", new String[]{"a"}));
        // The selected cell is B3 (row 2, column 1); freezing the first row gives a horizontal
        // split at 1.
        tap(2, 1);
        cellMenu(R.id.rl_action_dong);
        clickInDialog(R.id.rl_action_freeze_first_row);
        assertEquals(1, wb().getSheetAt(0).getPaneInformation().getHorizontalSplitPosition());
        // After the freeze, save and undo are both enabled.
        assertTrue(editor.findViewById(R.id.rl_header_action_save).isClickable());
        assertTrue(editor.findViewById(R.id.rl_header_action_undo).isClickable());
        cellMenu(R.id.rl_action_dong);
        // Freezing the selected column uses B3's column index 1 as the vertical split, which
        // freezes column A.
        clickInDialog(R.id.rl_action_freeze_select_column);
        assertEquals(1, wb().getSheetAt(0).getPaneInformation().getVerticalSplitPosition());
        cellMenu(R.id.rl_action_dong);
        clickInDialog(R.id.rl_action_freeze_calcel);
        // After cancelling, POI may report no pane information at all, so either a null or a
        // non-freeze pane passes.
        assertTrue(wb().getSheetAt(0).getPaneInformation() == null || !wb().getSheetAt(0).getPaneInformation().isFreezePane());
    }

    @Test
    public void copiesAndPastesValuesFormulasAndFormats() throws Exception {
        open(workbook("copy.xlsx", new String[]{"1", "2", ""}));
        // C1 holds =A1+$B$1 in bold; it is copied once and pasted four ways below.
        type(0, 2, "=A1+$B$1");
        tap(0, 2);
        click(R.id.rl_edit_bold);
        cellMenu(R.id.rl_action_copy);
        tap(1, 2);
        cellMenu(R.id.rl_action_paste_formual);
        // Pasting the formula one row down shifts the relative A1 to A2 and keeps the absolute
        // $B$1.
        assertEquals("A2+$B$1", cell(1, 2).getCellFormula());
        tap(2, 2);
        cellMenu(R.id.rl_action_paste_content);
        // Pasting content copies the computed value, 1 + 2 = 3, not the formula.
        assertEquals(3.0, cell(2, 2).getNumericCellValue(), 0);
        tap(3, 2);
        cellMenu(R.id.rl_action_paste_style);
        // Pasting style carries only the bold.
        assertTrue(wb().getFontAt(cell(3, 2).getCellStyle().getFontIndex()).getBold());
        tap(4, 2);
        cellMenu(R.id.rl_action_paste_all);
        // Paste all into C5 moves the formula four rows down (A1 to A5) and carries the bold
        // style.
        assertEquals("A5+$B$1", cell(4, 2).getCellFormula());
        assertTrue(wb().getFontAt(cell(4, 2).getCellStyle().getFontIndex()).getBold());
    }

    @Test
    public void sizesRowsAndColumnsAndSums() throws Exception {
        open(workbook("size.xlsx", new String[]{"4", "a rather long text here"}, new String[]{"6"}));
        tap(0, 0);
        cellMenu(R.id.rl_action_size);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_column_width)).setText("20");
        ((EditText) dialog.findViewById(R.id.et_row_height)).setText("30");
        clickInDialog(R.id.tv_finish);
        // POI column widths are in 1/256ths of a character, so 20 characters is 5120.
        assertEquals(20 * 256, wb().getSheetAt(0).getColumnWidth(0));
        // Row height is set in points, and 30 is compared with a small tolerance for float
        // storage.
        assertEquals(30f, wb().getSheetAt(0).getRow(0).getHeightInPoints(), 0.01);
        tap(0, 1);
        cellMenu(R.id.rl_action_reset_size);
        // Resetting column B gives 25 characters, 6400 units.
        assertEquals(25 * 256, wb().getSheetAt(0).getColumnWidth(1));
        // Auto-sum in A3 picks up the numbers above it: A1 = 4 and A2 = 6 give SUM(A1:A2), shown
        // as 10 in the model's [0][2], which is column A, row 3.
        tap(2, 0);
        cellMenu(R.id.rl_action_autosum);
        assertEquals("SUM(A1:A2)", cell(2, 0).getCellFormula());
        assertEquals("10", manager().getSelectSheetModel().getCells()[0][2].getValue());
    }

    @Test
    public void anAutoSumWithNothingToSumOpensTheEditor() throws Exception {
        open(workbook("nosum.xlsx", new String[]{"text"}));
        // D1 has no cell above it to sum, so auto-sum opens the cell editor with an empty SUM call
        // to fill in.
        tap(0, 3);
        cellMenu(R.id.rl_action_autosum);
        assertTrue(editor.isEditor());
        assertEquals("=SUM()", ((EditText) editor.findViewById(R.id.et_excel)).getText().toString());
    }

    @Test
    public void undoesAndRedoesEdits() throws Exception {
        open(workbook("undo.xlsx", new String[]{"before"}));
        // Two actions go on the undo stack: the text change, then the bold. The first undo reverts
        // only the bold. The second restores "before" and leaves nothing more to undo, which
        // disables the button. Redo then reapplies the text in both the workbook and the model.
        type(0, 0, "after");
        tap(0, 0);
        click(R.id.rl_edit_bold);
        click(R.id.rl_header_action_undo);
        assertFalse(wb().getFontAt(cell(0, 0).getCellStyle().getFontIndex()).getBold());
        assertEquals("after", cell(0, 0).getStringCellValue());
        click(R.id.rl_header_action_undo);
        assertEquals("before", cell(0, 0).getStringCellValue());
        assertFalse(editor.findViewById(R.id.rl_header_action_undo).isClickable());
        click(R.id.rl_header_action_redo);
        assertEquals("after", cell(0, 0).getStringCellValue());
        assertEquals("after", manager().getSelectSheetModel().getCells()[0][0].getValue());
    }

    /** Opens the sheet menu of the tab at position (a tap on the selected tab). */
    void sheetMenu(int position) {
        android.support.v7.widget.RecyclerView tabs = editor.findViewById(R.id.rv_sheets);
        // The tab strip is measured and laid out at 2000×100 so the RecyclerView binds view
        // holders that can be clicked.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 2000, 100);
        tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A click on an unselected tab only selects it, so if the tab is now selected and no sheet
        // action dialog is showing, a second click opens the menu. When the tab was already
        // selected, the first click opened the menu and the second is skipped.
        if (manager().getSelectSheetPoisition() == position && !(ShadowDialog.getLatestDialog() instanceof com.mimevan.word.main.dialog.YPSheetActionDialog && ShadowDialog.getLatestDialog().isShowing())) {
            tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    void rename(int position, String name) {
        sheetMenu(position);
        // The sheet menu row rl_action_saveas opens the dialog whose et_name field takes the new
        // name.
        clickInDialog(R.id.rl_action_saveas);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText(name);
        clickInDialog(R.id.tv_finish);
    }

    @Test
    public void addsRenamesMovesAndDeletesSheets() throws Exception {
        open(workbook("sheets.xlsx", new String[]{"first"}));
        click(R.id.rl_icon_box);
        // The add button creates Sheet2 and selects it asynchronously, hence the wait for position
        // 1.
        waitFor(() -> manager().getSelectSheetPoisition() == 1);
        assertEquals("Sheet2", wb().getSheetName(1));
        assertEquals(1, manager().getSelectSheetPoisition());
        rename(1, "数据");
        assertEquals("数据", wb().getSheetName(1));
        sheetMenu(1);
        // Moving the renamed sheet forward puts it first and Sheet1 second.
        clickInDialog(R.id.rl_action_sheet_move_qian);
        assertEquals("数据", wb().getSheetName(0));
        assertEquals("Sheet1", wb().getSheetName(1));
        // type() writes into the selected sheet, and the model shows the new text at [1][0], which
        // is B1.
        type(0, 1, "moved");
        assertEquals("moved", manager().getSelectSheetModel().getCells()[1][0].getValue());
        sheetMenu(0);
        // Deleting the renamed sheet at position 0 needs confirm(), and Sheet1 is left with its
        // original A1 intact.
        clickInDialog(R.id.rl_delete);
        confirm();
        assertEquals(1, wb().getNumberOfSheets());
        assertEquals("Sheet1", wb().getSheetName(0));
        assertEquals("first", cell(0, 0).getStringCellValue());
    }

    @Test
    public void theSelectionStaysOnItsSheetWhenOthersMoveOrGo() throws Exception {
        open(workbook("selection.xlsx", new String[]{"first"}));
        click(R.id.rl_icon_box);
        waitFor(() -> manager().getSelectSheetPoisition() == 1);
        click(R.id.rl_icon_box);
        waitFor(() -> manager().getSelectSheetPoisition() == 2);
        // Selects the middle sheet, Sheet2, out of the three.
        editor.loadSheetContent(1);
        // Each move or delete shifts positions around Sheet2, but the selected model must stay
        // Sheet2 by identity, not by the index it had.
        assertTrue(manager().moveFrontSheet(2));
        assertEquals("Sheet2", manager().getSelectSheetModel().getName());
        assertTrue(manager().moveBackSheet(1));
        assertEquals("Sheet2", manager().getSelectSheetModel().getName());
        assertTrue(manager().deleteSheet(0));
        assertEquals("Sheet2", manager().getSelectSheetModel().getName());
    }

    @Test
    public void readsTheChartOfASheetThatIsNotSelected() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chart.xls");
        // The .xls file is built with HSSF so that a bar chart can be attached to Sheet2 while
        // Sheet1 is the sheet shown on open.
        try (HSSFWorkbook wb = new HSSFWorkbook(); java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            wb.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("name");
            HSSFSheet data = wb.createSheet("Sheet2");
            data.createRow(0).createCell(0).setCellValue(7);
            // HSSFChart's constructor is reached by reflection with setAccessible. The instance
            // built with null arguments serves only to call createBarChart on the data sheet.
            java.lang.reflect.Constructor<HSSFChart> chart = HSSFChart.class.getDeclaredConstructor(HSSFSheet.class, org.apache.poi.hssf.record.chart.ChartRecord.class);
            chart.setAccessible(true);
            chart.newInstance(null, null).createBarChart(wb, data);
            wb.write(out);
        }
        open(file);
        // Sheet2's model has chart data, and its numeric 7 is shown as "7", though only Sheet1 was
        // selected.
        assertNotNull(manager().getSheetModel(1).getChartData());
        assertEquals("7", manager().getSheetModel(1).getCells()[0][0].getValue());
    }

    @Test
    public void sheetRulesGiveTheirMessages() throws Exception {
        open(workbook("sheetrules.xlsx", new String[]{"only"}));
        // An empty name is refused with a toast.
        rename(0, "");
        assertEquals("请输入正确的名字", ShadowToast.getTextOfLatestToast());
        sheetMenu(0);
        // Deleting the only sheet brings up an alert, with the message checked below, instead of
        // the delete confirmation.
        clickInDialog(R.id.rl_delete);
        assertEquals("至少要保留一张工作表", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        click(R.id.rl_icon_box);
        waitFor(() -> manager().getSelectSheetPoisition() == 1);
        // Renaming Sheet2 to an existing name is refused, and the old name is kept.
        rename(1, "Sheet1");
        assertEquals("重命名失败，工作表名称已存在", ShadowToast.getTextOfLatestToast());
        assertEquals("Sheet2", wb().getSheetName(1));
    }

    @Test
    public void walksTheBeginnerGuide() throws Exception {
        open(workbook("guide.xlsx", new String[]{"g"}));
        click(R.id.rl_header_action_more);
        // The guide is reached through the more menu's rl_helper row and then its first entry.
        clickInDialog(R.id.rl_helper);
        click(R.id.tv_guide1);
        android.widget.TextView text = editor.findViewById(R.id.tv_guide_video_text);
        String first = text.getText().toString();
        assertFalse(first.isEmpty());
        // Four presses of next reach the last step: the text differs from the first, and the next
        // button shows the finish label. One press of previous then restores the next label.
        for (int i = 0; i < 4; i++) {
            click(R.id.tv_guide_video_next);
        }
        assertFalse(first.equals(text.getText().toString()));
        assertEquals("我已学会，开始体验", ((android.widget.TextView) editor.findViewById(R.id.tv_guide_video_next)).getText().toString());
        click(R.id.tv_guide_video_prev);
        assertEquals("下一个教学", ((android.widget.TextView) editor.findViewById(R.id.tv_guide_video_next)).getText().toString());
        click(R.id.tv_guide_video_exit);
        assertTrue(new MQManager(editor).prop("is_pop_excel_smart_help_v2", Boolean.class));
    }

    @Test
    public void moreMenuOpensTheBeginnerArticle() throws Exception {
        open(workbook("article.xlsx", new String[]{"a"}));
        click(R.id.rl_header_action_more);
        clickInDialog(R.id.rl_xiaobai);
        // The more menu's rl_xiaobai row starts another activity. Its intent is taken from the
        // shadow, and an ArticleDetailActivity is built from it to check the loaded title.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // The title loads asynchronously, so it is polled until it matches.
        waitFor(() -> "表格编辑新手教学".equals(((android.widget.TextView) article.findViewById(R.id.tv_title)).getText().toString()));
    }
}
