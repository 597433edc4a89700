package com.mimevan.word.manager.ui;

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
public class c_2 extends com.mimevan.word.manager.BaseManager {
    /** The copied block, shared by every editor. */
    static List<Copied> clipboard;
    /** The copied block's first row and column. */
    static int[] copiedAt;
    private short borderStyle = BorderStyle.THIN.getCode();

    /** One copied cell, relative to the block's first cell. */
    static class Copied {
        int row, column;
        CellType type;
        String text;
        String shown;
        String formula;
        double number;
        boolean bool;
        CellStyle style;
    }

    public c_2(MQManager $) {
        super($);
    }

    public static c_2 S1(MQManager $) {
        return new c_2($);
    }

    SmartExcelManager m() {
        return SmartExcelManager.getShareManager();
    }

    Workbook wb() {
        return m().getWorkBook();
    }

    Sheet sheet() {
        return m().getSelectSheet();
    }

    SelectionOperation selection() {
        return m().getSmartTable().getProvider().x();
    }

    /** {firstRow, lastRow, firstColumn, lastColumn} of the cells. */
    static int[] bounds(List<SmartTableCellModel> cells) {
        int[] b = {Integer.MAX_VALUE, -1, Integer.MAX_VALUE, -1};
        for (SmartTableCellModel cell : cells) {
            b[0] = Math.min(b[0], cell.getRowIndex());
            b[1] = Math.max(b[1], cell.getRowIndex());
            b[2] = Math.min(b[2], cell.getColumnIndex());
            b[3] = Math.max(b[3], cell.getColumnIndex());
        }
        return b;
    }

    /** Keeps the workbook as it is now for undo. */
    void record(List<SmartTableCellModel> cells) {
        m().getActionManager().push(new SmartTableActionModel(m().getSelectSheetPoisition(), cells, e_2.snapshot(wb())));
    }

    /** Reads the selected sheet again and redraws it, keeping the selection. */
    void refresh(boolean changed) {
        SelectionOperation selection = selection();
        int[] b = {Integer.MAX_VALUE, -1, Integer.MAX_VALUE, -1};
        for (x1.b_2 p : selection.i()) {
            b[0] = Math.min(b[0], p.b);
            b[1] = Math.max(b[1], p.b);
            b[2] = Math.min(b[2], p.a);
            b[3] = Math.max(b[3], p.a);
        }
        m().readExcelCellToSheetModel(m().getSelectSheetModel());
        m().loadSheetContent(m().getSelectSheetPoisition());
        selection.setSelect(b[0], b[2], b[1], b[3]);
        if (changed) {
            m().setNeedSave(true);
        }
    }

    /** Records, changes each cell's POI cell, and redraws. */
    void change(List<SmartTableCellModel> cells, Consumer<Cell> change, g8.ManagerCallback callback) {
        record(cells);
        for (SmartTableCellModel cell : cells) {
            change.accept(m().createCell(cell));
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Gives each cell a copy of its style changed as asked; cells of one style share the copy. */
    void restyle(List<SmartTableCellModel> cells, Consumer<CellStyle> change, g8.ManagerCallback callback) {
        Map<Short, CellStyle> styles = new HashMap<>();
        change(cells, cell -> {
            CellStyle style = styles.get(cell.getCellStyle().getIndex());
            if (style == null) {
                style = wb().createCellStyle();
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
            Font old = wb().getFontAt(style.getFontIndex());
            Font font = wb().createFont();
            font.setFontName(old.getFontName());
            font.setFontHeight(old.getFontHeight());
            font.setBold(old.getBold());
            font.setItalic(old.getItalic());
            font.setUnderline(old.getUnderline());
            font.setStrikeout(old.getStrikeout());
            if (font instanceof XSSFFont) {
                ((XSSFFont) font).setColor(((XSSFFont) old).getXSSFColor());
            } else {
                font.setColor(old.getColor());
            }
            change.accept(font);
            style.setFont(font);
        }, callback);
    }

    /** The colour in the workbook's kind: an XSSFColor, or the nearest palette index. */
    Object color(int argb) {
        byte r = (byte) (argb >> 16), g = (byte) (argb >> 8), b = (byte) argb;
        if (wb() instanceof HSSFWorkbook) {
            return ((HSSFWorkbook) wb()).getCustomPalette().findSimilarColor(r, g, b).getIndex();
        }
        return new XSSFColor(new byte[]{r, g, b}, null);
    }

    // ---- editor

    /** Writes a typed text into a POI cell: "=..." a formula, a number, or a text. */
    void write(Cell cell, String value) {
        if (value == null || value.isEmpty()) {
            cell.setBlank();
        } else if (value.startsWith("=") && value.length() > 1) {
            try {
                cell.setCellFormula(value.substring(1));
            } catch (RuntimeException e) {
                cell.setCellValue(value);
            }
        } else if (d8.a_2.N(value)) {
            cell.setCellValue(Double.parseDouble(value));
        } else {
            cell.setCellValue(value);
        }
    }

    /** The cells of the selected sheet whose typed value differs from what the sheet shows. */
    List<SmartTableCellModel> edited() {
        List<SmartTableCellModel> edited = new ArrayList<>();
        for (SmartTableCellModel[] column : m().getSelectSheetModel().getCells()) {
            for (SmartTableCellModel model : column) {
                if (model == null) {
                    continue;
                }
                Cell cell = m().getCell(model);
                String shown = cell == null ? "" : d8.a_2.u(cell);
                String value = model.getValue() == null ? "" : model.getValue();
                if (!value.equals(shown)) {
                    edited.add(model);
                }
            }
        }
        return edited;
    }

    void commit(List<SmartTableCellModel> cells) {
        if (cells.isEmpty()) {
            refresh(false);
            return;
        }
        record(cells);
        for (SmartTableCellModel model : cells) {
            write(m().createCell(model), model.getValue());
        }
        refresh(true);
    }

    /** Commits the edit; returns the cell below the edited one, selected when autoNext. */
    public List<SmartTableCellModel> Z1(boolean autoNext, g8.ManagerCallback callback) {
        SmartTableCellModel current = m().getSelectCellModel();
        commit(edited());
        List<SmartTableCellModel> next = new ArrayList<>();
        SmartTableCellModel[] column = m().getSelectSheetModel().getCells()[current.getColumnIndex()];
        if (current.getRowIndex() + 1 < column.length) {
            SmartTableCellModel below = column[current.getRowIndex() + 1];
            next.add(below);
            if (autoNext) {
                m().getSelectSheetModel().setSelectCell(below);
                C2(below);
            }
        }
        callBackSuccess(callback);
        return next;
    }

    /** Commits the given cells (and any other edited cell), then runs the task. */
    public void X1(List<SmartTableCellModel> cells, boolean autoOpenEditor, Runnable task) {
        List<SmartTableCellModel> edited = edited();
        for (SmartTableCellModel cell : cells) {
            if (!edited.contains(cell) && m().getCell(cell) != null && !cell.getValue().equals(d8.a_2.u(m().getCell(cell)))) {
                edited.add(cell);
            }
        }
        commit(edited);
        if (task != null) {
            task.run();
        }
    }

    /** Drops the typed values: the sheet is read again. */
    public void d1() {
        refresh(false);
    }

    // ---- selection

    /** Selects the cell, or its merged block; a cell inside the current selection keeps it. */
    public void C2(SmartTableCellModel cell) {
        SelectionOperation selection = selection();
        int[] b = {selection.k(), -1, selection.j(), -1};
        for (x1.b_2 p : selection.i()) {
            b[1] = Math.max(b[1], p.b);
            b[3] = Math.max(b[3], p.a);
        }
        int row = cell.getRowIndex(), column = cell.getColumnIndex();
        if (row >= b[0] && row <= b[1] && column >= b[2] && column <= b[3] && (b[0] != b[1] || b[2] != b[3])) {
            selection.setSelect(b[0], b[2], b[1], b[3]);
            return;
        }
        CellRangeAddressBase range = F1(row, column);
        if (range != null) {
            selection.setSelect(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn());
        } else {
            selection.setSelect(row, column, row, column);
        }
    }

    public void m2() {
        selection().clearSelect();
    }

    /** The merged block holding the cell, or null. */
    public CellRangeAddressBase F1(int row, int column) {
        for (CellRangeAddress range : sheet().getMergedRegions()) {
            if (range.isInRange(row, column)) {
                return range;
            }
        }
        return null;
    }

    public d_2 x1() {
        return new d_2(wb());
    }

    // ---- references and merge

    public String v1(int row, int column) {
        return new CellReference(row, column).formatAsString();
    }

    /** Row of a reference such as "B3"; -1 when it is not one. */
    public int L1(String reference) {
        return reference.matches("[A-Za-z]+[1-9][0-9]*") ? new CellReference(reference.toUpperCase()).getRow() : -1;
    }

    public int D1(String reference) {
        return reference.matches("[A-Za-z]+[1-9][0-9]*") ? new CellReference(reference.toUpperCase()).getCol() : -1;
    }

    /** True when a cell of the block other than its first holds a value that merging drops. */
    public boolean W1(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        for (int r = firstRow; r <= lastRow; r++) {
            Row row = sheet().getRow(r);
            for (int c = firstColumn; row != null && c <= lastColumn; c++) {
                Cell cell = row.getCell(c);
                if ((r != firstRow || c != firstColumn) && cell != null && cell.getCellType() != CellType.BLANK
                        && !d8.a_2.t(cell).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Merges the block; blocks it overlaps are split and its other values dropped. */
    public void U1(int firstRow, int lastRow, int firstColumn, int lastColumn, g8.ManagerCallback callback) {
        record(new ArrayList<>());
        CellRangeAddress merged = new CellRangeAddress(firstRow, lastRow, firstColumn, lastColumn);
        for (int i = sheet().getNumMergedRegions() - 1; i >= 0; i--) {
            if (sheet().getMergedRegion(i).intersects(merged)) {
                sheet().removeMergedRegion(i);
            }
        }
        for (int r = firstRow; r <= lastRow; r++) {
            Row row = sheet().getRow(r);
            for (int c = firstColumn; row != null && c <= lastColumn; c++) {
                if ((r != firstRow || c != firstColumn) && row.getCell(c) != null) {
                    row.getCell(c).setBlank();
                }
            }
        }
        sheet().addMergedRegion(merged);
        m().readExcelCellToSheetModel(m().getSelectSheetModel());
        m().loadSheetContent(m().getSelectSheetPoisition());
        selection().setSelect(firstRow, firstColumn, lastRow, lastColumn);
        m().setNeedSave(true);
        callBackSuccess(callback);
    }

    /** Splits the merged block of the selected cell. */
    public void k2(g8.ManagerCallback callback) {
        SmartTableCellModel cell = m().getSelectCellModel();
        for (int i = 0; i < sheet().getNumMergedRegions(); i++) {
            if (sheet().getMergedRegion(i).isInRange(cell.getRowIndex(), cell.getColumnIndex())) {
                record(cell.toList());
                sheet().removeMergedRegion(i);
                refresh(true);
                callBackSuccess(callback);
                return;
            }
        }
        callBackError(callback, "所选单元格没有合并");
    }

    // ---- freeze panes

    public boolean T1() {
        return sheet().getPaneInformation() != null && sheet().getPaneInformation().isFreezePane();
    }

    void freeze(int columns, int rows) {
        record(new ArrayList<>());
        sheet().createFreezePane(columns, rows);
        m().setNeedSave(true);
        $.getActivity(ExcelSmartEditActivity.class).updateDoAndSave();
    }

    public void e1() {
        freeze(0, 0);
    }

    public void q1() {
        freeze(0, 1);
    }

    public void p1() {
        freeze(1, 0);
    }

    public void s1() {
        freeze(0, m().getSelectCellModel().getRowIndex());
    }

    public void r1() {
        freeze(m().getSelectCellModel().getColumnIndex(), 0);
    }

    // ---- clear

    public void f1(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        change(cells, cell -> cell.getRow().removeCell(cell), callback);
    }

    public void h1(List<SmartTableCellModel> cells) {
        change(cells, Cell::setBlank, null);
    }

    public void i1(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        change(cells, cell -> cell.setCellStyle(wb().getCellStyleAt(0)), callback);
    }

    public void g1(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        restyle(cells, style -> {
            style.setBorderTop(BorderStyle.NONE);
            style.setBorderBottom(BorderStyle.NONE);
            style.setBorderLeft(BorderStyle.NONE);
            style.setBorderRight(BorderStyle.NONE);
        }, callback);
    }

    // ---- copy and paste

    public void j1(List<SmartTableCellModel> cells) {
        int[] b = bounds(cells);
        List<Copied> copied = new ArrayList<>();
        for (SmartTableCellModel model : cells) {
            Copied c = new Copied();
            c.row = model.getRowIndex() - b[0];
            c.column = model.getColumnIndex() - b[2];
            Cell cell = m().getCell(model);
            c.type = cell == null ? CellType.BLANK : cell.getCellType();
            if (cell != null) {
                c.shown = d8.a_2.u(cell);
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
        clipboard = copied;
        copiedAt = new int[]{b[0], b[2]};
    }

    /** The copied block, null when nothing was copied. */
    public Object E1() {
        return clipboard;
    }

    /** The formula with its relative references moved by the rows and columns; absolute ones stay. */
    String shift(String formula, int rows, int columns) {
        FormulaParsingWorkbook book = wb() instanceof HSSFWorkbook ? HSSFEvaluationWorkbook.create((HSSFWorkbook) wb()) : XSSFEvaluationWorkbook.create((XSSFWorkbook) wb());
        Ptg[] ptgs = FormulaParser.parse(formula, book, FormulaType.CELL, wb().getSheetIndex(sheet()));
        return FormulaRenderer.toFormulaString((FormulaRenderingWorkbook) book, new SharedFormula(wb().getSpreadsheetVersion()).convertSharedFormulas(ptgs, rows, columns));
    }

    /** Pastes the copied block at the selection's first cell. */
    void paste(List<SmartTableCellModel> cells, boolean value, boolean formula, boolean style, g8.ManagerCallback callback) {
        if (clipboard == null) {
            callBackError(callback, "没有要粘贴的内容");
            return;
        }
        int[] b = bounds(cells);
        record(cells);
        for (Copied c : clipboard) {
            SmartTableCellModel target = new SmartTableCellModel($);
            target.setRowIndex(b[0] + c.row);
            target.setColumnIndex(b[2] + c.column);
            Cell cell = m().createCell(target);
            if (value || formula) {
                if (c.type == CellType.FORMULA) {
                    if (formula) {
                        cell.setCellFormula(shift(c.formula, b[0] - copiedAt[0], b[2] - copiedAt[1]));
                    } else {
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
                if (c.style.getIndex() < wb().getNumCellStyles() && wb().getCellStyleAt(c.style.getIndex()) == c.style) {
                    cell.setCellStyle(c.style);
                } else {
                    CellStyle copy = wb().createCellStyle();
                    copy.cloneStyleFrom(c.style);
                    cell.setCellStyle(copy);
                }
            }
        }
        refresh(true);
        callBackSuccess(callback);
    }

    public void b2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        paste(cells, true, true, true, callback);
    }

    public void c2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        paste(cells, true, false, false, callback);
    }

    public void d2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        paste(cells, false, true, false, callback);
    }

    public void e2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        paste(cells, false, false, true, callback);
    }

    // ---- rows and columns

    int lastColumn() {
        int last = -1;
        for (Row row : sheet()) {
            last = Math.max(last, row.getLastCellNum() - 1);
        }
        return last;
    }

    /** Inserts as many rows as are selected above the selection. */
    public void Q1(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        int[] b = bounds(cells);
        record(cells);
        if (b[0] <= sheet().getLastRowNum()) {
            sheet().shiftRows(b[0], sheet().getLastRowNum(), b[1] - b[0] + 1, true, false);
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Inserts as many columns as are selected left of the selection. */
    public void N1(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        int[] b = bounds(cells);
        record(cells);
        if (b[2] <= lastColumn()) {
            sheet().shiftColumns(b[2], lastColumn(), b[3] - b[2] + 1);
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Deletes the selected rows; the rows below move up. */
    public void n1(List<SmartTableCellModel> cells, boolean record, g8.ManagerCallback callback) {
        int[] b = bounds(cells);
        record(cells);
        for (int r = b[0]; r <= b[1]; r++) {
            if (sheet().getRow(r) != null) {
                sheet().removeRow(sheet().getRow(r));
            }
        }
        for (int i = sheet().getNumMergedRegions() - 1; i >= 0; i--) {
            CellRangeAddress range = sheet().getMergedRegion(i);
            if (range.getFirstRow() >= b[0] && range.getLastRow() <= b[1]) {
                sheet().removeMergedRegion(i);
            }
        }
        if (b[1] < sheet().getLastRowNum()) {
            sheet().shiftRows(b[1] + 1, sheet().getLastRowNum(), b[0] - b[1] - 1, true, false);
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Deletes the selected columns; the columns to the right move left. */
    public void l1(List<SmartTableCellModel> cells, boolean record, g8.ManagerCallback callback) {
        int[] b = bounds(cells);
        record(cells);
        int last = lastColumn();
        for (Row row : sheet()) {
            for (int c = b[2]; c <= b[3]; c++) {
                if (row.getCell(c) != null) {
                    row.removeCell(row.getCell(c));
                }
            }
        }
        for (int i = sheet().getNumMergedRegions() - 1; i >= 0; i--) {
            CellRangeAddress range = sheet().getMergedRegion(i);
            if (range.getFirstColumn() >= b[2] && range.getLastColumn() <= b[3]) {
                sheet().removeMergedRegion(i);
            }
        }
        if (b[3] < last) {
            sheet().shiftColumns(b[3] + 1, last, b[2] - b[3] - 1);
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Sets the width (characters) of the selected columns and the height (points) of the rows. */
    public void y2(List<SmartTableCellModel> cells, float columnWidth, float rowHeight, g8.ManagerCallback callback) {
        int[] b = bounds(cells);
        record(cells);
        for (int c = b[2]; c <= b[3]; c++) {
            sheet().setColumnWidth(c, (int) (columnWidth * 256));
        }
        for (int r = b[0]; r <= b[1]; r++) {
            Row row = sheet().getRow(r) != null ? sheet().getRow(r) : m().createRealRow(r);
            row.setHeightInPoints(rowHeight);
        }
        refresh(true);
        callBackSuccess(callback);
    }

    /** Fits the selected columns to their longest text and gives the rows the default height. */
    public void l2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        int[] b = bounds(cells);
        record(cells);
        for (int c = b[2]; c <= b[3]; c++) {
            int longest = sheet().getDefaultColumnWidth();
            for (Row row : sheet()) {
                Cell cell = row.getCell(c);
                if (cell != null) {
                    for (String line : d8.a_2.u(cell).split("\n")) {
                        longest = Math.max(longest, line.length() + 2);
                    }
                }
            }
            sheet().setColumnWidth(c, Math.min(longest, 255) * 256);
        }
        for (int r = b[0]; r <= b[1]; r++) {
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
        return cell != null && (cell.getCellType() == CellType.NUMERIC
                || (cell.getCellType() == CellType.FORMULA && cell.getCachedFormulaResultType() == CellType.NUMERIC));
    }

    /**
     * AutoSum: a block of cells gets its sum below it (a row of cells: right of it); one cell gets
     * the sum of the numbers right above it, or else left of it. An error when there is nothing
     * to sum.
     */
    public void a1(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        int[] b = bounds(cells);
        int row, column;
        String range;
        if (cells.size() > 1) {
            boolean oneRow = b[0] == b[1];
            row = oneRow ? b[0] : b[1] + 1;
            column = oneRow ? b[3] + 1 : b[2];
            range = v1(b[0], b[2]) + ":" + v1(b[1], oneRow ? b[3] : b[2]);
        } else {
            row = b[0];
            column = b[2];
            int first = row;
            while (first > 0 && numeric(first - 1, column)) {
                first--;
            }
            if (first < row) {
                range = v1(first, column) + ":" + v1(row - 1, column);
            } else {
                first = column;
                while (first > 0 && numeric(row, first - 1)) {
                    first--;
                }
                if (first == column) {
                    callBackError(callback, "没有可以求和的数字");
                    return;
                }
                range = v1(row, first) + ":" + v1(row, column - 1);
            }
        }
        SmartTableCellModel target = new SmartTableCellModel($);
        target.setRowIndex(row);
        target.setColumnIndex(column);
        record(target.toList());
        m().createCell(target).setCellFormula("SUM(" + range + ")");
        refresh(true);
        callBackSuccess(callback);
    }

    // ---- style

    public void o2(List<SmartTableCellModel> cells, Paint.Align align, g8.ManagerCallback callback) {
        HorizontalAlignment alignment = align == Paint.Align.LEFT ? HorizontalAlignment.LEFT
                : align == Paint.Align.CENTER ? HorizontalAlignment.CENTER : HorizontalAlignment.RIGHT;
        restyle(cells, style -> style.setAlignment(alignment), callback);
    }

    public void A2(List<SmartTableCellModel> cells, boolean bold, g8.ManagerCallback callback) {
        refont(cells, font -> font.setBold(bold), callback);
    }

    public void E2(List<SmartTableCellModel> cells, boolean italic, g8.ManagerCallback callback) {
        refont(cells, font -> font.setItalic(italic), callback);
    }

    public void F2(List<SmartTableCellModel> cells, boolean underline, g8.ManagerCallback callback) {
        refont(cells, font -> font.setUnderline(underline ? Font.U_SINGLE : Font.U_NONE), callback);
    }

    public void B2(List<SmartTableCellModel> cells, Integer size, g8.ManagerCallback callback) {
        refont(cells, font -> font.setFontHeightInPoints(size.shortValue()), callback);
    }

    public void D2(List<SmartTableCellModel> cells, int color, g8.ManagerCallback callback) {
        Object c = color(color);
        refont(cells, font -> {
            if (c instanceof XSSFColor) {
                ((XSSFFont) font).setColor((XSSFColor) c);
            } else {
                font.setColor((Short) c);
            }
        }, callback);
    }

    public void q2(List<SmartTableCellModel> cells, int color, g8.ManagerCallback callback) {
        Object c = color(color);
        restyle(cells, style -> {
            if (c instanceof XSSFColor) {
                ((XSSFCellStyle) style).setFillForegroundColor((XSSFColor) c);
            } else {
                style.setFillForegroundColor((Short) c);
            }
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }, callback);
    }

    // ---- borders

    /** The border colour last picked, black at first. */
    public SmartTableColorModel t1() {
        Integer color = $.propExist("APP_PROP_LAST_BORDER_COLOR") ? $.prop("APP_PROP_LAST_BORDER_COLOR", Integer.class) : null;
        return new SmartTableColorModel(color == null ? 0xFF000000 : color);
    }

    /** The border style code next borders are drawn in. */
    public int u1() {
        return borderStyle;
    }

    public void w2() {
        borderStyle = BorderStyle.THIN.getCode();
    }

    public void v2() {
        borderStyle = BorderStyle.DASHED.getCode();
    }

    /** Draws the sides (top, bottom, left, right) asked for each cell, in the current colour and style. */
    void border(List<SmartTableCellModel> cells, SideRule rule, g8.ManagerCallback callback) {
        int[] b = bounds(cells);
        BorderStyle style = BorderStyle.valueOf(borderStyle);
        Object color = color(t1().getValue());
        Map<String, CellStyle> styles = new HashMap<>();
        change(cells, cell -> {
            boolean[] sides = rule.sides(cell.getRowIndex(), cell.getColumnIndex(), b);
            String key = cell.getCellStyle().getIndex() + "" + sides[0] + sides[1] + sides[2] + sides[3];
            CellStyle s = styles.get(key);
            if (s == null) {
                s = wb().createCellStyle();
                s.cloneStyleFrom(cell.getCellStyle());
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

    interface SideRule {
        boolean[] sides(int row, int column, int[] b);
    }

    public void x2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        border(cells, (r, c, b) -> new boolean[]{r == b[0], false, false, false}, callback);
    }

    public void r2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        border(cells, (r, c, b) -> new boolean[]{false, r == b[1], false, false}, callback);
    }

    public void s2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        border(cells, (r, c, b) -> new boolean[]{false, false, c == b[2], false}, callback);
    }

    public void t2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        border(cells, (r, c, b) -> new boolean[]{false, false, false, c == b[3]}, callback);
    }

    public void p2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        border(cells, (r, c, b) -> new boolean[]{true, true, true, true}, callback);
    }

    public void G2(List<SmartTableCellModel> cells, g8.ManagerCallback callback) {
        border(cells, (r, c, b) -> new boolean[]{r == b[0], r == b[1], c == b[2], c == b[3]}, callback);
    }
}
