/*
 * Works on whatever workbook and selected sheet SmartExcelManager.getShareManager() holds at the
 * moment of each call. It keeps no sheet of its own, so several instances act on the same
 * document. Commands receive SmartTableCellModel lists from the editor and reach the POI cells
 * through the shared manager's createCell and getCell. The undo snapshot is taken by record before
 * any POI change, which is why each changing command calls it first. Redrawing normally goes
 * through refresh, while mergeCells and the freeze commands do their own redraw steps, and the
 * copied block lives in static fields so one instance can copy and another paste.
 */
package com.mimevan.word.manager.ui;

import android.graphics.Color;
import android.graphics.Paint;

import com.bin.david.form.core.SelectionOperation;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.model.common.smarttable.SmartTableActionModel;
import com.mimevan.word.model.common.smarttable.SmartTableCellModel;
import com.mimevan.word.model.common.smarttable.SmartTableColorModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import m.query.main.MQManager;

import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.SharedFormula;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFEvaluationWorkbook;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The editor's cell operations on the selected sheet: each changes the POI workbook, records the
 * workbook as it was for undo, marks the file as needing a save, reads the sheet again and redraws
 * it with the selection kept.
 */
public class SmartExcelCellManager extends com.mimevan.word.manager.BaseManager {
    /** The copied block, shared by every editor. */
    static List<Copied> clipboard;
    /** The copied block's first row and column. */
    static int[] copiedAt;
    /**
     * Stored as POI's short code; border() turns it back into a BorderStyle with valueOf. It is
     * held per instance, and instance() builds a new object each time, so a new instance starts
     * again at THIN.
     */
    private short borderStyle = BorderStyle.THIN.getCode();

    /** One copied cell, relative to the block's first cell. */
    static class Copied {
        /**
         * Offsets from the copied block's top-left cell, so paste can place the block at any
         * target.
         */
        int row, column;
        /**
         * The type decides which one of formula, number, bool or text is filled. shown holds the
         * displayed text, which is used when a formula is pasted as a value.
         */
        CellType type;
        String text;
        String shown;
        String formula;
        double number;
        boolean bool;
        /**
         * Kept as the same object copyCells read from the source cell; paste checks whether it
         * still belongs to the target workbook before reusing it.
         */
        CellStyle style;
    }

    public SmartExcelCellManager(MQManager $) {
        super($);
    }

    /**
     * Returns a new instance on each call, so borderStyle is not carried over from an earlier
     * instance.
     */
    public static SmartExcelCellManager instance(MQManager $) {
        return new SmartExcelCellManager($);
    }

    /**
     * Fetched on each call, so every helper below sees the currently shared editor, its workbook
     * and its selected sheet.
     */
    SmartExcelManager excelManager() {
        return SmartExcelManager.getShareManager();
    }

    Workbook workbook() {
        return excelManager().getWorkBook();
    }

    Sheet sheet() {
        return excelManager().getSelectSheet();
    }

    /**
     * The table's selection, whose rectangle refresh, selectCell and mergeCells read and set.
     */
    SelectionOperation selection() {
        return excelManager().getSmartTable().getProvider().getOperation();
    }

    /** {firstRow, lastRow, firstColumn, lastColumn} of the cells. */
    static int[] bounds(List<SmartTableCellModel> cells) {
        // Min slots start at MAX_VALUE and max slots at -1, so an empty list yields {MAX_VALUE,
        // -1, MAX_VALUE, -1}. Example: cells at (row 2, column 1) and (row 4, column 3) give {2,
        // 4, 1, 3}.
        int[] block = {Integer.MAX_VALUE, -1, Integer.MAX_VALUE, -1};
        for (SmartTableCellModel cell : cells) {
            block[0] = Math.min(block[0], cell.getRowIndex());
            block[1] = Math.max(block[1], cell.getRowIndex());
            block[2] = Math.min(block[2], cell.getColumnIndex());
            block[3] = Math.max(block[3], cell.getColumnIndex());
        }
        return block;
    }

    /** Keeps the workbook as it is now for undo. */
    void record(List<SmartTableCellModel> cells) {
        // The snapshot covers the whole workbook as it is at this moment, so this must run before
        // the caller changes any POI cell. Otherwise undo would restore the already edited state.
        // The sheet position and the cell list are stored with it.
        excelManager().getActionManager().push(new SmartTableActionModel(excelManager().getSelectSheetPoisition(), cells, SmartExcelDoActionManager.snapshot(workbook())));
    }

    /** Reads the selected sheet again and redraws it, keeping the selection. */
    void refresh(boolean changed) {
        SelectionOperation selection = selection();
        // The rectangle is captured before the sheet is reloaded, so it can be set again
        // afterwards.
        int[] block = {Integer.MAX_VALUE, -1, Integer.MAX_VALUE, -1};
        for (com.bin.david.form.data.Cell p : selection.getSelectCells()) {
            block[0] = Math.min(block[0], p.row);
            block[1] = Math.max(block[1], p.row);
            block[2] = Math.min(block[2], p.col);
            block[3] = Math.max(block[3], p.col);
        }
        excelManager().readExcelCellToSheetModel(excelManager().getSelectSheetModel());
        excelManager().loadSheetContent(excelManager().getSelectSheetPoisition());
        // setSelect takes (firstRow, firstColumn, lastRow, lastColumn), hence the index order 0,
        // 2, 1, 3.
        selection.setSelect(block[0], block[2], block[1], block[3]);
        // cancelEdit and an empty commit pass false, so merely reloading the sheet does not mark
        // the file as needing a save.
        if (changed) {
            excelManager().setNeedSave(true);
        }
    }

    /** Records, changes each cell's POI cell, and redraws. */
    void change(List<SmartTableCellModel> cells, Consumer<Cell> change, g8.ManagerCallback callback) {
        // Recording comes before the loop so the snapshot holds the cells as they were.
        record(cells);
        for (SmartTableCellModel cell : cells) {
            change.accept(excelManager().createCell(cell));
        }
        refresh(true);
        // The callback runs only after the sheet has been redrawn.
        callBackSuccess(callback);
    }

    /** Gives each cell a copy of its style changed as asked; cells of one style share the copy. */
    void restyle(List<SmartTableCellModel> cells, Consumer<CellStyle> change, g8.ManagerCallback callback) {
        // Keyed by the source style's index. Example: if cells A and B use style 5 and C uses
        // style 7, two new styles are created, and A and B share one of them.
        Map<Short, CellStyle> styles = new HashMap<>();
        change(cells, cell -> {
            CellStyle style = styles.get(cell.getCellStyle().getIndex());
            if (style == null) {
                // A new style is created instead of editing the old one, because POI styles belong
                // to the workbook and other cells outside the list may use the old one.
                style = workbook().createCellStyle();
                style.cloneStyleFrom(cell.getCellStyle());
                change.accept(style);
                styles.put(cell.getCellStyle().getIndex(), style);
            }
            cell.setCellStyle(style);
        }, callback);
    }

    /** Gives each cell a copy of its font changed as asked. */
    void refont(List<SmartTableCellModel> cells, Consumer<Font> change, g8.ManagerCallback callback) {
        restyle(cells, style -> {
            Font old = workbook().getFontAt(style.getFontIndex());
            // A new font is built field by field, because the style's old font may be shared by
            // other styles and changing it would change them too.
            Font font = workbook().createFont();
            font.setFontName(old.getFontName());
            font.setFontHeight(old.getFontHeight());
            font.setBold(old.getBold());
            font.setItalic(old.getItalic());
            font.setUnderline(old.getUnderline());
            font.setStrikeout(old.getStrikeout());
            // XSSF fonts keep a full RGB colour, so the XSSFColor is copied; HSSF fonts take a
            // short palette index.
            if (font instanceof XSSFFont) {
                ((XSSFFont) font).setColor(((XSSFFont) old).getXSSFColor());
            } else {
                font.setColor(old.getColor());
            }
            // The requested change is applied after the copy so it overrides the copied field.
            change.accept(font);
            style.setFont(font);
        }, callback);
    }

    /** The colour in the workbook's kind: an XSSFColor, or the nearest palette index. */
    Object color(int argb) {
        // The shifts keep only the low byte of each channel, and alpha is dropped. Example:
        // 0xFF3366CC gives r = 0x33, g = 0x66, b = 0xCC.
        byte r = (byte) (argb >> 16), g = (byte) (argb >> 8), b = (byte) argb;
        // HSSF files can use only palette colours, so findSimilarColor picks the closest entry and
        // its short index is returned. Callers tell the two kinds apart with instanceof XSSFColor.
        if (workbook() instanceof HSSFWorkbook) {
            return ((HSSFWorkbook) workbook()).getCustomPalette().findSimilarColor(r, g, b).getIndex();
        }
        return new XSSFColor(new byte[]{r, g, b}, null);
    }

    // ---- editor

    /** Writes a typed text into a POI cell: "=..." a formula, a number, or a text. */
    void write(Cell cell, String value) {
        // A null or empty value blanks the cell rather than storing an empty string.
        if (value == null || value.isEmpty()) {
            cell.setBlank();
        } else if (value.startsWith("=") && value.length() > 1) {
            try {
                // If POI cannot parse the formula, the whole typed text, "=" included, is stored
                // as a string instead.
                cell.setCellFormula(value.substring(1));
            } catch (RuntimeException e) {
                cell.setCellValue(value);
            }
        } else if (d8.ExcelCellUtils.isNumber(value)) {
            cell.setCellValue(Double.parseDouble(value));
        } else {
            cell.setCellValue(value);
        }
    }

    /** The cells of the selected sheet whose typed value differs from what the sheet shows. */
    List<SmartTableCellModel> edited() {
        // Every model of the sheet is compared, not only the selected cell, so any cell typed into
        // is found. A model with no POI cell is compared against empty text, so it counts as
        // edited only when its value is non-empty.
        List<SmartTableCellModel> edited = new ArrayList<>();
        // The model grid is indexed by column first, then by row, as commitEdit also relies on.
        for (SmartTableCellModel[] column : excelManager().getSelectSheetModel().getCells()) {
            for (SmartTableCellModel model : column) {
                if (model == null) {
                    continue;
                }
                Cell cell = excelManager().getCell(model);
                String shown = cell == null ? "" : d8.ExcelCellUtils.getDisplayValue(cell);
                String value = model.getValue() == null ? "" : model.getValue();
                if (!value.equals(shown)) {
                    edited.add(model);
                }
            }
        }
        return edited;
    }

    void commit(List<SmartTableCellModel> cells) {
        // With nothing typed the sheet is still reloaded, but no undo entry is made and the file
        // is not marked.
        if (cells.isEmpty()) {
            refresh(false);
            return;
        }
        // One snapshot covers all edited cells, so a single undo reverts them together.
        record(cells);
        for (SmartTableCellModel model : cells) {
            write(excelManager().createCell(model), model.getValue());
        }
        refresh(true);
    }

    /** Commits the edit; returns the cell below the edited one, selected when autoNext. */
    public List<SmartTableCellModel> commitEdit(boolean autoNext, g8.ManagerCallback callback) {
        SmartTableCellModel current = excelManager().getSelectCellModel();
        commit(edited());
        List<SmartTableCellModel> next = new ArrayList<>();
        // The column of the edited cell; the next cell is one row down in it. Example: an edit at
        // row 3 gives column[4] when the column has more than four rows. On the model's last row,
        // next stays empty and the selection does not move.
        SmartTableCellModel[] column = excelManager().getSelectSheetModel().getCells()[current.getColumnIndex()];
        if (current.getRowIndex() + 1 < column.length) {
            SmartTableCellModel below = column[current.getRowIndex() + 1];
            next.add(below);
            if (autoNext) {
                // Both the model's selected cell and the table's selection rectangle move, so
                // later commands see the same cell.
                excelManager().getSelectSheetModel().setSelectCell(below);
                selectCell(below);
            }
        }
        callBackSuccess(callback);
        return next;
    }

    /** Commits the given cells (and any other edited cell), then runs the task. */
    public void commitCells(List<SmartTableCellModel> cells, boolean autoOpenEditor, Runnable task) {
        // Starts from every edited cell of the sheet, then adds the given cells whose value
        // differs from their POI cell's display. Given cells without a POI cell are skipped here,
        // but edited() already includes them when their value is non-empty.
        List<SmartTableCellModel> edited = edited();
        for (SmartTableCellModel cell : cells) {
            if (!edited.contains(cell) && excelManager().getCell(cell) != null && !cell.getValue().equals(d8.ExcelCellUtils.getDisplayValue(excelManager().getCell(cell)))) {
                edited.add(cell);
            }
        }
        commit(edited);
        // The task runs after the commit and redraw, so it sees the written values.
        if (task != null) {
            task.run();
        }
    }

    /** Drops the typed values: the sheet is read again. */
    public void cancelEdit() {
        refresh(false);
    }

    // ---- selection

    /** Selects the cell, or its merged block; a cell inside the current selection keeps it. */
    public void selectCell(SmartTableCellModel cell) {
        // The current rectangle takes the selection's first row and column as its top-left and the
        // largest row and column among the selected cells as its bottom-right.
        SelectionOperation selection = selection();
        int[] block = {selection.getSelectRow(), -1, selection.getSelectColumn(), -1};
        for (com.bin.david.form.data.Cell p : selection.getSelectCells()) {
            block[1] = Math.max(block[1], p.row);
            block[3] = Math.max(block[3], p.col);
        }
        int row = cell.getRowIndex(), column = cell.getColumnIndex();
        // A click inside a multi-cell selection keeps that selection, so a command on the whole
        // block can follow; a single-cell selection is always replaced. Example: with rows 2–4 and
        // columns 1–3 selected, clicking (3, 2) keeps the block.
        if (row >= block[0] && row <= block[1] && column >= block[2] && column <= block[3] && (block[0] != block[1] || block[2] != block[3])) {
            selection.setSelect(block[0], block[2], block[1], block[3]);
            return;
        }
        // A cell inside a merged region selects the whole region, so commands act on all its
        // cells.
        CellRangeAddressBase range = getMergedRange(row, column);
        if (range != null) {
            selection.setSelect(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn());
        } else {
            selection.setSelect(row, column, row, column);
        }
    }

    public void clearSelection() {
        selection().clearSelect();
    }

    /** The merged block holding the cell, or null. */
    public CellRangeAddressBase getMergedRange(int row, int column) {
        // The first region containing the cell is returned; mergeCells removes any regions a new
        // merge overlaps.
        for (CellRangeAddress range : sheet().getMergedRegions()) {
            if (range.isInRange(row, column)) {
                return range;
            }
        }
        return null;
    }

    public FormulaUpdater getFormulaUpdater() {
        return new FormulaUpdater(workbook());
    }

    // ---- references and merge

    public String getCellReference(int row, int column) {
        return new CellReference(row, column).formatAsString();
    }

    /** Row of a reference such as "B3"; -1 when it is not one. */
    public int parseRowIndex(String reference) {
        // The pattern accepts letters followed by a row number that does not start with 0. So "b3"
        // gives row 2 (zero-based), while "$B$3", "B0" or "3B" give -1.
        return reference.matches("[A-Za-z]+[1-9][0-9]*") ? new CellReference(reference.toUpperCase()).getRow() : -1;
    }

    public int parseColumnIndex(String reference) {
        return reference.matches("[A-Za-z]+[1-9][0-9]*") ? new CellReference(reference.toUpperCase()).getCol() : -1;
    }

    /** True when a cell of the block other than its first holds a value that merging drops. */
    public boolean mergeDropsValues(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        // Missing rows, blank cells and cells whose real value is empty are skipped. The top-left
        // cell is never counted, since merging keeps its value.
        for (int r = firstRow; r <= lastRow; r++) {
            Row row = sheet().getRow(r);
            for (int c = firstColumn; row != null && c <= lastColumn; c++) {
                Cell cell = row.getCell(c);
                if ((r != firstRow || c != firstColumn) && cell != null && cell.getCellType() != CellType.BLANK
                        && !d8.ExcelCellUtils.getRealValue(cell).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Merges the block; blocks it overlaps are split and its other values dropped. */
    public void mergeCells(int firstRow, int lastRow, int firstColumn, int lastColumn, g8.ManagerCallback callback) {
        // The cell list is empty, but the snapshot covers the whole workbook, so the merge and
        // every blanked value are undone together.
        record(new ArrayList<>());
        CellRangeAddress merged = new CellRangeAddress(firstRow, lastRow, firstColumn, lastColumn);
        // Walks backwards because removing a region moves later indexes down; walking forwards
        // would skip the region after each one removed.
        for (int i = sheet().getNumMergedRegions() - 1; i >= 0; i--) {
            if (sheet().getMergedRegion(i).intersects(merged)) {
                sheet().removeMergedRegion(i);
            }
        }
        for (int r = firstRow; r <= lastRow; r++) {
            Row row = sheet().getRow(r);
            for (int c = firstColumn; row != null && c <= lastColumn; c++) {
                // Every cell except the top-left is blanked but keeps its style; the top-left
                // value becomes the merged cell's value.
                if ((r != firstRow || c != firstColumn) && row.getCell(c) != null) {
                    row.getCell(c).setBlank();
                }
            }
        }
        // The redraw is done here directly instead of through refresh, so the new selection is the
        // merged block rather than the old rectangle.
        sheet().addMergedRegion(merged);
        excelManager().readExcelCellToSheetModel(excelManager().getSelectSheetModel());
        excelManager().loadSheetContent(excelManager().getSelectSheetPoisition());
        selection().setSelect(firstRow, firstColumn, lastRow, lastColumn);
        excelManager().setNeedSave(true);
        callBackSuccess(callback);
    }

    /** Splits the merged block of the selected cell. */
    public void splitCell(g8.ManagerCallback callback) {
        SmartTableCellModel cell = excelManager().getSelectCellModel();
        // Only the first region containing the selected cell is split. The snapshot is taken only
        // once such a region is found, so an unmerged cell adds no undo entry.
        for (int i = 0; i < sheet().getNumMergedRegions(); i++) {
            if (sheet().getMergedRegion(i).isInRange(cell.getRowIndex(), cell.getColumnIndex())) {
                record(cell.toList());
                sheet().removeMergedRegion(i);
                refresh(true);
                callBackSuccess(callback);
                return;
            }
        }
        // Nothing is recorded or redrawn on this path.
        callBackError(callback, "所选单元格没有合并");
    }

    // ---- freeze panes

    public boolean hasFreezePane() {
        // getPaneInformation gives null when the sheet has no pane at all, hence the null check.
        return sheet().getPaneInformation() != null && sheet().getPaneInformation().isFreezePane();
    }

    void freeze(int columns, int rows) {
        record(new ArrayList<>());
        // POI removes the existing freeze when both counts are zero, which cancelFreeze relies on.
        sheet().createFreezePane(columns, rows);
        excelManager().setNeedSave(true);
        // No sheet reload happens here; only the activity's undo and save controls are updated.
        $.getActivity(ExcelSmartEditActivity.class).updateDoAndSave();
    }

    public void cancelFreeze() {
        freeze(0, 0);
    }

    public void freezeFirstRow() {
        freeze(0, 1);
    }

    public void freezeFirstColumn() {
        freeze(1, 0);
    }

    /**
     * The count is the selected row index, so the rows above the selected cell are frozen and the
     * cell's own row is not. Example: row index 3 freezes rows 0–2, and row 0 removes the freeze.
     */
    public void freezeSelectedRow() {
        freeze(0, excelManager().getSelectCellModel().getRowIndex());
    }

    public void freezeSelectedColumn() {
        freeze(excelManager().getSelectCellModel().getColumnIndex(), 0);
    }

    // ---- clear

    public void clearAll(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        // Removes the POI cell outright, taking its value and its style; clearContent blanks the
        // value and keeps the style.
        change(cells, cell -> cell.getRow().removeCell(cell), callback);
    }

    public void clearContent(List<SmartTableCellModel> cells) {
        // No callback is passed, so the result reaches no one.
        change(cells, Cell::setBlank, null);
    }

    public void clearStyle(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        // Style 0 is the workbook's default style.
        change(cells, cell -> cell.setCellStyle(workbook().getCellStyleAt(0)), callback);
    }

    public void clearBorder(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        restyle(cells, style -> {
            style.setBorderTop(BorderStyle.NONE);
            style.setBorderBottom(BorderStyle.NONE);
            style.setBorderLeft(BorderStyle.NONE);
            style.setBorderRight(BorderStyle.NONE);
        }, callback);
    }

    // ---- copy and paste

    public void copyCells(List<SmartTableCellModel> cells) {
        int[] block = bounds(cells);
        List<Copied> copied = new ArrayList<>();
        for (SmartTableCellModel model : cells) {
            Copied c = new Copied();
            c.row = model.getRowIndex() - block[0];
            c.column = model.getColumnIndex() - block[2];
            Cell cell = excelManager().getCell(model);
            // A model with no POI cell is copied as BLANK with no style. Pasting it therefore
            // blanks the target's value but leaves the target's style alone.
            c.type = cell == null ? CellType.BLANK : cell.getCellType();
            if (cell != null) {
                c.shown = d8.ExcelCellUtils.getDisplayValue(cell);
                c.style = cell.getCellStyle();
                if (c.type == CellType.FORMULA) {
                    c.formula = cell.getCellFormula();
                } else if (c.type == CellType.NUMERIC) {
                    c.number = cell.getNumericCellValue();
                } else if (c.type == CellType.BOOLEAN) {
                    c.bool = cell.getBooleanCellValue();
                } else {
                    c.text = cell.getStringCellValue();
                }
            }
            copied.add(c);
        }
        // Replaced as a whole, so a new copy discards the previous block.
        clipboard = copied;
        // Kept so paste can move relative formula references by the distance between source and
        // target.
        copiedAt = new int[]{block[0], block[2]};
    }

    /** The copied block, null when nothing was copied. */
    public Object getClipboard() {
        return clipboard;
    }

    /** The formula with its relative references moved by the rows and columns; absolute ones stay. */
    String shift(String formula, int rows, int columns) {
        // Parsing needs the evaluation workbook of the file's kind; any workbook that is not HSSF
        // is treated as XSSF.
        FormulaParsingWorkbook book = workbook() instanceof HSSFWorkbook ? HSSFEvaluationWorkbook.create((HSSFWorkbook) workbook()) : XSSFEvaluationWorkbook.create((XSSFWorkbook) workbook());
        Ptg[] ptgs = FormulaParser.parse(formula, book, FormulaType.CELL, workbook().getSheetIndex(sheet()));
        // convertSharedFormulas adds the offsets to relative references, as when a shared formula
        // is moved. Example: "A1+$B$1" shifted by 2 rows and 1 column becomes "B3+$B$1".
        return FormulaRenderer.toFormulaString((FormulaRenderingWorkbook) book, new SharedFormula(workbook().getSpreadsheetVersion()).convertSharedFormulas(ptgs, rows, columns));
    }

    /** Pastes the copied block at the selection's first cell. */
    void paste(List<SmartTableCellModel> cells, boolean value, boolean formula, boolean style, g8.ManagerCallback callback) {
        if (clipboard == null) {
            callBackError(callback, "没有要粘贴的内容");
            return;
        }
        // Only the selection's top-left is used, and the block keeps its own size, so a 3×2 copy
        // pasted onto one cell fills 3×2 cells.
        int[] block = bounds(cells);
        record(cells);
        for (Copied c : clipboard) {
            // A model is built for each target cell, since targets may lie outside the selection.
            SmartTableCellModel target = new SmartTableCellModel($);
            target.setRowIndex(block[0] + c.row);
            target.setColumnIndex(block[2] + c.column);
            Cell cell = excelManager().createCell(target);
            // The flags choose the kind of paste. With value but not formula, a copied formula is
            // written as its displayed result; with formula but not value, non-formula cells are
            // still written.
            if (value || formula) {
                if (c.type == CellType.FORMULA) {
                    if (formula) {
                        // The offset is target minus source top-left. Example: copied from row 2
                        // and pasted at row 5, references move 3 rows down.
                        cell.setCellFormula(shift(c.formula, block[0] - copiedAt[0], block[2] - copiedAt[1]));
                    } else {
                        // write decides between number and text as it does for typed input.
                        write(cell, c.shown);
                    }
                } else if (c.type == CellType.NUMERIC) {
                    cell.setCellValue(c.number);
                } else if (c.type == CellType.BOOLEAN) {
                    cell.setCellValue(c.bool);
                } else if (c.type == CellType.STRING) {
                    cell.setCellValue(c.text);
                } else {
                    cell.setBlank();
                }
            }
            if (style && c.style != null) {
                // The copied style is reused only while it is still this workbook's style at that
                // index. Otherwise, for example after a copy from another workbook, a clone is
                // added here, since POI styles belong to one workbook.
                if (c.style.getIndex() < workbook().getNumCellStyles() && workbook().getCellStyleAt(c.style.getIndex()) == c.style) {
                    cell.setCellStyle(c.style);
                } else {
                    CellStyle copy = workbook().createCellStyle();
                    copy.cloneStyleFrom(c.style);
                    cell.setCellStyle(copy);
                }
            }
        }
        refresh(true);
        callBackSuccess(callback);
    }

    public void pasteAll(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        paste(cells, true, true, true, callback);
    }

    public void pasteValues(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        paste(cells, true, false, false, callback);
    }

    public void pasteFormulas(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        paste(cells, false, true, false, callback);
    }

    public void pasteStyle(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        paste(cells, false, false, true, callback);
    }

    // ---- rows and columns

    int lastColumn() {
        // getLastCellNum is one past the last cell, hence the -1; a row with no cells gives -2 and
        // never raises the result, and a sheet with no rows returns -1.
        int last = -1;
        for (Row row : sheet()) {
            last = Math.max(last, row.getLastCellNum() - 1);
        }
        return last;
    }

    /** Inserts as many rows as are selected above the selection. */
    public void insertRows(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        int[] block = bounds(cells);
        record(cells);
        // A selection below the last row has nothing to shift, but the undo entry and the save
        // mark are still made.
        if (block[0] <= sheet().getLastRowNum()) {
            // Rows from the block's top down move by the block's height, opening blank rows in its
            // place. Example: selecting rows 2–4 moves row 2 and below down by 3. Row heights are
            // copied with the rows, and the original heights are not reset.
            sheet().shiftRows(block[0], sheet().getLastRowNum(), block[1] - block[0] + 1, true, false);
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Inserts as many columns as are selected left of the selection. */
    public void insertColumns(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        int[] block = bounds(cells);
        record(cells);
        // Columns from the block's left edge to the last used column move right by the block's
        // width. Example: selecting columns B–C moves B onwards two columns to the right.
        if (block[2] <= lastColumn()) {
            sheet().shiftColumns(block[2], lastColumn(), block[3] - block[2] + 1);
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Deletes the selected rows; the rows below move up. */
    public void deleteRows(List<SmartTableCellModel> cells, boolean record, g8.ManagerCallback callback) {
        int[] block = bounds(cells);
        record(cells);
        for (int r = block[0]; r <= block[1]; r++) {
            if (sheet().getRow(r) != null) {
                sheet().removeRow(sheet().getRow(r));
            }
        }
        // Only regions lying wholly inside the deleted rows are removed. The walk goes backwards
        // so the remaining indexes stay valid.
        for (int i = sheet().getNumMergedRegions() - 1; i >= 0; i--) {
            CellRangeAddress range = sheet().getMergedRegion(i);
            if (range.getFirstRow() >= block[0] && range.getLastRow() <= block[1]) {
                sheet().removeMergedRegion(i);
            }
        }
        // A negative count moves rows up by the block's height. Example: deleting rows 2–4 shifts
        // row 5 onwards by -3, so row 5 becomes row 2.
        if (block[1] < sheet().getLastRowNum()) {
            sheet().shiftRows(block[1] + 1, sheet().getLastRowNum(), block[0] - block[1] - 1, true, false);
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Deletes the selected columns; the columns to the right move left. */
    public void deleteColumns(List<SmartTableCellModel> cells, boolean record, g8.ManagerCallback callback) {
        int[] block = bounds(cells);
        record(cells);
        // Read before the cells are removed, because removing them could lower it and leave
        // columns on the right unshifted.
        int last = lastColumn();
        for (Row row : sheet()) {
            for (int c = block[2]; c <= block[3]; c++) {
                if (row.getCell(c) != null) {
                    row.removeCell(row.getCell(c));
                }
            }
        }
        for (int i = sheet().getNumMergedRegions() - 1; i >= 0; i--) {
            CellRangeAddress range = sheet().getMergedRegion(i);
            if (range.getFirstColumn() >= block[2] && range.getLastColumn() <= block[3]) {
                sheet().removeMergedRegion(i);
            }
        }
        // As for rows: deleting columns 2–3 shifts column 4 onwards by -2.
        if (block[3] < last) {
            sheet().shiftColumns(block[3] + 1, last, block[2] - block[3] - 1);
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Sets the width (characters) of the selected columns and the height (points) of the rows. */
    public void setCellSize(List<SmartTableCellModel> cells, float columnWidth, float rowHeight, g8.ManagerCallback callback) {
        int[] block = bounds(cells);
        record(cells);
        for (int c = block[2]; c <= block[3]; c++) {
            // POI widths are in 1/256 of a character, so 10 characters become 2560.
            sheet().setColumnWidth(c, (int) (columnWidth * 256));
        }
        for (int r = block[0]; r <= block[1]; r++) {
            // Missing rows are created so their height can be set.
            Row row = sheet().getRow(r) != null ? sheet().getRow(r) : excelManager().createRealRow(r);
            row.setHeightInPoints(rowHeight);
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Fits the selected columns to their longest text and gives the rows the default height. */
    public void resetCellSize(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        int[] block = bounds(cells);
        record(cells);
        for (int c = block[2]; c <= block[3]; c++) {
            // Starts at the default width, so a column never shrinks below it. Each line counts
            // its length plus 2 characters of margin. Example: a longest line of 12 characters
            // gives 14, stored as 3584.
            int longest = sheet().getDefaultColumnWidth();
            for (Row row : sheet()) {
                Cell cell = row.getCell(c);
                if (cell != null) {
                    for (String line : d8.ExcelCellUtils.getDisplayValue(cell).split("\n")) {
                        longest = Math.max(longest, line.length() + 2);
                    }
                }
            }
            // Capped at 255 characters, the widest column POI accepts.
            sheet().setColumnWidth(c, Math.min(longest, 255) * 256);
        }
        for (int r = block[0]; r <= block[1]; r++) {
            if (sheet().getRow(r) != null) {
                sheet().getRow(r).setHeightInPoints(14.25f);
            }
        }
        refresh(true);
        callBackSuccess(callback);
    }

    boolean numeric(int row, int column) {
        Row r = sheet().getRow(row);
        Cell cell = r == null ? null : r.getCell(column);
        // A formula counts only when its cached result is a number, so a formula with a text
        // result stops the scan.
        return cell != null && (cell.getCellType() == CellType.NUMERIC
                || (cell.getCellType() == CellType.FORMULA && cell.getCachedFormulaResultType() == CellType.NUMERIC));
    }

    /**
     * AutoSum: a block of cells gets its sum below it (a row of cells: right of it); one cell gets
     * the sum of the numbers right above it, or else left of it. An error when there is nothing
     * to sum.
     */
    public void autoSum(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        int[] block = bounds(cells);
        int row, column;
        String range;
        // Example: cells B2:B5 put SUM(B2:B5) in B6, and cells B2:D2 put SUM(B2:D2) in E2. For a
        // block spanning several rows and columns, only its first column is summed.
        if (cells.size() > 1) {
            boolean oneRow = block[0] == block[1];
            row = oneRow ? block[0] : block[1] + 1;
            column = oneRow ? block[3] + 1 : block[2];
            range = getCellReference(block[0], block[2]) + ":" + getCellReference(block[1], oneRow ? block[3] : block[2]);
        } else {
            row = block[0];
            column = block[2];
            int first = row;
            // Walks up while the cell above holds a number. Example: selecting A5 with numbers in
            // A2:A4 puts SUM(A2:A4) in A5. The walk stops at the first non-numeric cell or at the
            // top row.
            while (first > 0 && numeric(first - 1, column)) {
                first--;
            }
            if (first < row) {
                range = getCellReference(first, column) + ":" + getCellReference(row - 1, column);
            } else {
                // Looks left along the row only when nothing numeric sits directly above.
                first = column;
                while (first > 0 && numeric(row, first - 1)) {
                    first--;
                }
                if (first == column) {
                    callBackError(callback, "没有可以求和的数字");
                    return;
                }
                range = getCellReference(row, first) + ":" + getCellReference(row, column - 1);
            }
        }
        SmartTableCellModel target = new SmartTableCellModel($);
        target.setRowIndex(row);
        target.setColumnIndex(column);
        // Recording happens only once a range has been found, so the error path adds no undo
        // entry.
        record(target.toList());
        excelManager().createCell(target).setCellFormula("SUM(" + range + ")");
        refresh(true);
        callBackSuccess(callback);
    }

    // ---- style

    public void setAlignment(List<SmartTableCellModel> cells, Paint.Align align, g8.ManagerCallback callback) {
        // Any Align other than LEFT and CENTER maps to RIGHT.
        HorizontalAlignment alignment = align == Paint.Align.LEFT ? HorizontalAlignment.LEFT
                : align == Paint.Align.CENTER ? HorizontalAlignment.CENTER : HorizontalAlignment.RIGHT;
        restyle(cells, style -> style.setAlignment(alignment), callback);
    }

    public void setBold(List<SmartTableCellModel> cells, boolean bold, g8.ManagerCallback callback) {
        refont(cells, font -> font.setBold(bold), callback);
    }

    public void setItalic(List<SmartTableCellModel> cells, boolean italic, g8.ManagerCallback callback) {
        refont(cells, font -> font.setItalic(italic), callback);
    }

    public void setUnderline(List<SmartTableCellModel> cells, boolean underline, g8.ManagerCallback callback) {
        refont(cells, font -> font.setUnderline(underline ? Font.U_SINGLE : Font.U_NONE), callback);
    }

    public void setFontSize(List<SmartTableCellModel> cells, Integer size, g8.ManagerCallback callback) {
        refont(cells, font -> font.setFontHeightInPoints(size.shortValue()), callback);
    }

    public void setTextColor(List<SmartTableCellModel> cells, int color, g8.ManagerCallback callback) {
        // Converted once, outside the per-style lambda, so every restyled cell gets the same
        // colour object.
        Object c = color(color);
        refont(cells, font -> {
            // color() matches the workbook's kind, so an XSSFColor meets an XSSF font and a
            // palette index meets an HSSF font.
            if (c instanceof XSSFColor) {
                ((XSSFFont) font).setColor((XSSFColor) c);
            } else {
                font.setColor((Short) c);
            }
        }, callback);
    }

    public void setBackgroundColor(List<SmartTableCellModel> cells, int color, g8.ManagerCallback callback) {
        Object c = color(color);
        restyle(cells, style -> {
            if (c instanceof XSSFColor) {
                ((XSSFCellStyle) style).setFillForegroundColor((XSSFColor) c);
            } else {
                style.setFillForegroundColor((Short) c);
            }
            // The fill colour shows only with a solid pattern set.
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }, callback);
    }

    // ---- borders

    /** The border colour last picked, black at first. */
    public SmartTableColorModel getBorderColor() {
        // The prop holds the colour as an ARGB Integer; without it, black is used.
        Integer color = $.propExist("APP_PROP_LAST_BORDER_COLOR") ? $.prop("APP_PROP_LAST_BORDER_COLOR", Integer.class) : null;
        return new SmartTableColorModel(color == null ? Color.BLACK : color);
    }

    /** The border style code next borders are drawn in. */
    public int getBorderStyle() {
        return borderStyle;
    }

    public void setThinBorderStyle() {
        borderStyle = BorderStyle.THIN.getCode();
    }

    public void setDashedBorderStyle() {
        borderStyle = BorderStyle.DASHED.getCode();
    }

    /** Draws the sides (top, bottom, left, right) asked for each cell, in the current colour and style. */
    void border(List<SmartTableCellModel> cells, SideRule rule, g8.ManagerCallback callback) {
        int[] block = bounds(cells);
        // Read once per call, so a later style change does not affect borders already drawn.
        BorderStyle style = BorderStyle.valueOf(borderStyle);
        Object color = color(getBorderColor().getValue());
        Map<String, CellStyle> styles = new HashMap<>();
        change(cells, cell -> {
            boolean[] sides = rule.sides(cell.getRowIndex(), cell.getColumnIndex(), block);
            // The key joins the source style index with the four flags, because cells of one style
            // can need different sides. Example: in setOuterBorder, a top-left corner and a
            // top-edge cell sharing style 5 get "5truefalsetruefalse" and "5truefalsefalsefalse",
            // so two styles are created.
            String key = cell.getCellStyle().getIndex() + "" + sides[0] + sides[1] + sides[2] + sides[3];
            CellStyle s = styles.get(key);
            if (s == null) {
                s = workbook().createCellStyle();
                s.cloneStyleFrom(cell.getCellStyle());
                // Only the sides asked for change; the other sides keep their cloned borders, so
                // borders add up over several calls.
                if (sides[0]) {
                    s.setBorderTop(style);
                    if (color instanceof XSSFColor) ((XSSFCellStyle) s).setTopBorderColor((XSSFColor) color);
                    else s.setTopBorderColor((Short) color);
                }
                if (sides[1]) {
                    s.setBorderBottom(style);
                    if (color instanceof XSSFColor) ((XSSFCellStyle) s).setBottomBorderColor((XSSFColor) color);
                    else s.setBottomBorderColor((Short) color);
                }
                if (sides[2]) {
                    s.setBorderLeft(style);
                    if (color instanceof XSSFColor) ((XSSFCellStyle) s).setLeftBorderColor((XSSFColor) color);
                    else s.setLeftBorderColor((Short) color);
                }
                if (sides[3]) {
                    s.setBorderRight(style);
                    if (color instanceof XSSFColor) ((XSSFCellStyle) s).setRightBorderColor((XSSFColor) color);
                    else s.setRightBorderColor((Short) color);
                }
                styles.put(key, s);
            }
            cell.setCellStyle(s);
        }, callback);
    }

    /**
     * Returns the four flags in the order top, bottom, left, right for one cell, given the
     * bounds() block.
     */
    interface SideRule {
        boolean[] sides(int row, int column, int[] block);
    }

    public void setTopBorder(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        // Only cells on the block's first row get a top border, so the block gets one line along
        // its top.
        border(cells, (r, c, block) -> new boolean[]{r == block[0], false, false, false}, callback);
    }

    public void setBottomBorder(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        border(cells, (r, c, block) -> new boolean[]{false, r == block[1], false, false}, callback);
    }

    public void setLeftBorder(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        border(cells, (r, c, block) -> new boolean[]{false, false, c == block[2], false}, callback);
    }

    public void setRightBorder(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        border(cells, (r, c, block) -> new boolean[]{false, false, false, c == block[3]}, callback);
    }

    public void setAllBorders(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        border(cells, (r, c, block) -> new boolean[]{true, true, true, true}, callback);
    }

    public void setOuterBorder(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        // Example: in a 3×3 block the centre cell gets no border, each edge-middle cell gets one
        // side and each corner gets two.
        border(cells, (r, c, block) -> new boolean[]{r == block[0], r == block[1], c == block[2], c == block[3]}, callback);
    }
}
