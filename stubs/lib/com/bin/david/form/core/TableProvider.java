// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.core;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.selected.BaseSelectFormat;
import com.bin.david.form.data.format.selected.IDrawOver;
import com.bin.david.form.data.format.tip.BaseBubbleTip;
import com.bin.david.form.data.table.ArrayTableData;
import com.bin.david.form.utils.DrawUtils;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The forked SmartTable's TableProvider: lays out the columns and rows, draws the grid, cells,
 * sequences, selection, draw-over and tip, and finds the cell under a point.
 */
public class TableProvider<T> {
    private final SmartTable<T> table;
    private final TableConfig config;
    private final SelectionOperation selection;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sequencePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Long, CellRange> merged = new HashMap<>();
    private ArrayTableData<T> data;
    /** Column and row starts at zoom 1; the last entry is the total size. */
    private int[] colStart = {0};
    private int[] rowStart = {0};
    private IDrawOver drawOver;
    private BaseBubbleTip tip;
    private int tipCol = -1;
    private int tipRow;
    BaseSelectFormat selectFormat;
    /** Origin of the cells and size of the sequences, set by locate(). */
    private int ox, oy, seqW, seqH;

    TableProvider(SmartTable<T> table, TableConfig config) {
        this.table = table;
        this.config = config;
        selection = new SelectionOperation(table);
    }

    public SelectionOperation getOperation() {
        return selection;
    }

    /** Sets what is drawn over the cells. */
    public void setDrawOver(IDrawOver drawOver) {
        this.drawOver = drawOver;
    }

    /** Sets the tip shown over a tapped cell. */
    public void setTip(BaseBubbleTip tip) {
        this.tip = tip;
    }

    /** The cell's rectangle in the view at the current zoom and offset. */
    public Rect getCellRect(int row, int col) {
        locate();
        return block(col, row, col, row);
    }

    void setData(ArrayTableData<T> data) {
        this.data = data;
        selection.firstRow = selection.firstCol = selection.lastRow = selection.lastCol = 0;
        selection.shown = false;
        tipCol = -1;
        measure();
    }

    /** Measures every column's width and row's height at zoom 1 with the data's draw format. */
    void measure() {
        if (data == null) {
            return;
        }
        int cols = data.columns.size();
        int rows = 0;
        for (Column<T> column : data.columns) {
            rows = Math.max(rows, column.getDatas().size());
        }
        int[] widths = new int[cols];
        int[] heights = new int[rows];
        for (int c = 0; c < cols; c++) {
            Column<T> column = data.columns.get(c);
            for (int r = 0; r < column.getDatas().size(); r++) {
                widths[c] = Math.max(widths[c], data.drawFormat.measureWidth(column, r, config));
                heights[r] = Math.max(heights[r], data.drawFormat.measureHeight(column, r, config));
            }
            widths[c] = Math.max(widths[c], data.minWidth);
        }
        colStart = starts(widths);
        rowStart = starts(heights);
        merged.clear();
        for (CellRange range : data.ranges) {
            for (int r = range.firstRow; r <= Math.min(range.lastRow, rows - 1); r++) {
                for (int c = range.firstCol; c <= Math.min(range.lastCol, cols - 1); c++) {
                    merged.put(key(c, r), range);
                }
            }
        }
    }

    void draw(Canvas canvas, int w, int h) {
        locate();
        int cols = colStart.length - 1;
        int rows = rowStart.length - 1;
        int c0 = 0;
        while (c0 < cols && left(c0 + 1) <= seqW) c0++;
        int c1 = c0;
        while (c1 < cols && left(c1) < w) c1++;
        int r0 = 0;
        while (r0 < rows && top(r0 + 1) <= seqH) r0++;
        int r1 = r0;
        while (r1 < rows && top(r1) < h) r1++;
        // Each visible cell, or merged block once, as {firstCol, firstRow, lastCol, lastRow}.
        List<int[]> blocks = new ArrayList<>();
        Set<CellRange> seen = new HashSet<>();
        for (int c = c0; c < c1; c++) {
            for (int r = r0; r < r1; r++) {
                CellRange m = merged.get(key(c, r));
                if (m == null) {
                    blocks.add(new int[]{c, r, c, r});
                } else if (seen.add(m)) {
                    blocks.add(new int[]{m.firstCol, m.firstRow, Math.min(m.lastCol, cols - 1), Math.min(m.lastRow, rows - 1)});
                }
            }
        }
        canvas.save();
        canvas.clipRect(seqW, seqH, w, h);
        CellInfo<T> cell = new CellInfo<>();
        for (int[] b : blocks) {
            if (config.contentCellBackground != null) {
                cell.data = cell(b[0], b[1]);
                config.contentCellBackground.drawBackground(canvas, block(b[0], b[1], b[2], b[3]), cell, paint);
            }
        }
        config.contentGridStyle.fillPaint(paint);
        for (int[] b : blocks) {
            canvas.drawRect(block(b[0], b[1], b[2], b[3]), paint);
        }
        if (config.gridFormat != null) {
            for (int[] b : blocks) {
                cell.data = cell(b[0], b[1]);
                config.contentGridStyle.fillPaint(paint);
                config.gridFormat.drawContentGrid(canvas, b[1], b[0], block(b[0], b[1], b[2], b[3]), cell, paint);
            }
        }
        for (int[] b : blocks) {
            drawText(canvas, b, cell, cols, w);
        }
        if (selection.shown && selectFormat != null) {
            selectFormat.draw(canvas, block(selection.firstCol, selection.firstRow, selection.lastCol, selection.lastRow), paint);
        }
        canvas.restore();
        drawSequences(canvas, w, h, c0, c1, r0, r1);
        if (drawOver != null) {
            canvas.save();
            canvas.clipRect(seqW, seqH, w, h);
            drawOver.draw(canvas, new Rect(ox, oy, left(cols), top(rows)), new Rect(0, 0, w, h), config);
            canvas.restore();
        }
        if (tip != null && tipCol >= 0 && tipCol < cols && tipRow < rows) {
            Column<T> column = data.columns.get(tipCol);
            if (tip.isShowTip(column, tipRow)) {
                tip.drawTip(canvas, block(tipCol, tipRow, tipCol, tipRow), column, tipRow);
            }
        }
    }

    /** Draws a block's text; left-aligned text that does not fit runs on into cells that are not real. */
    private void drawText(Canvas canvas, int[] b, CellInfo<T> cell, int cols, int w) {
        String text = data.columns.get(b[0]).format(b[1]);
        if (text == null || text.isEmpty()) {
            return;
        }
        cell.data = cell(b[0], b[1]);
        Rect rect = block(b[0], b[1], b[2], b[3]);
        RealColumns.Rule<T> rule = table.realColumnsRule;
        Paint p = config.getPaint();
        data.drawFormat.setTextPaint(config, cell, p);
        if (rule != null && b[0] == b[2] && b[1] == b[3] && p.getTextAlign() == Paint.Align.LEFT) {
            float need = 0;
            for (String line : text.split("\n")) {
                need = Math.max(need, p.measureText(line));
            }
            int c = b[0];
            while (rect.width() < need && c + 1 < cols && rect.right < w && !merged.containsKey(key(c + 1, b[1]))) {
                T next = cell(c + 1, b[1]);
                if (next == null || rule.isRealCell(next)) {
                    break;
                }
                c++;
                rect.right = left(c + 1);
            }
        }
        canvas.save();
        canvas.clipRect(rect);
        data.drawFormat.draw(canvas, text, rect, cell, config);
        canvas.restore();
    }

    private void drawSequences(Canvas canvas, int w, int h, int c0, int c1, int r0, int r1) {
        sequencePaint.setTextSize(config.textSize * config.getZoom());
        sequencePaint.setTextAlign(Paint.Align.CENTER);
        sequencePaint.setColor(0xFF555555);
        if (seqH > 0) {
            canvas.save();
            canvas.clipRect(seqW, 0, w, seqH);
            if (config.xSequenceBackground != null) {
                config.xSequenceBackground.drawBackground(canvas, new Rect(seqW, 0, w, seqH), paint);
            }
            for (int c = c0; c < c1; c++) {
                drawSequenceCell(canvas, new Rect(left(c), 0, left(c + 1), seqH), config.xSequenceCellBackground, c, letters(c));
            }
            canvas.restore();
        }
        if (seqW > 0) {
            canvas.save();
            canvas.clipRect(0, seqH, seqW, h);
            if (config.ySequenceBackground != null) {
                config.ySequenceBackground.drawBackground(canvas, new Rect(0, seqH, seqW, h), paint);
            }
            for (int r = r0; r < r1; r++) {
                drawSequenceCell(canvas, new Rect(0, top(r), seqW, top(r + 1)), config.ySequenceCellBackground, r, String.valueOf(r + 1));
            }
            canvas.restore();
        }
        if (seqW > 0 && seqH > 0) {
            Rect corner = new Rect(0, 0, seqW, seqH);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(config.leftAndTopBackgroundColor);
            canvas.drawRect(corner, paint);
            if (config.leftTopDrawFormat != null) {
                config.leftTopDrawFormat.draw(canvas, corner);
            }
        }
    }

    private void drawSequenceCell(Canvas canvas, Rect rect, BaseCellBackgroundFormat<Integer> background, int index, String label) {
        if (background != null) {
            background.drawBackground(canvas, rect, index, paint);
        }
        config.contentGridStyle.fillPaint(paint);
        canvas.drawRect(rect, paint);
        DrawUtils.drawMultiText(canvas, sequencePaint, rect, new String[]{label});
    }

    /**
     * Selects what lies at the view point (a cell, a merged block, a whole column or row from its
     * header, everything from the corner) and returns its first cell; null where there is none.
     * title[0] tells whether a header was hit.
     */
    T pick(float x, float y, boolean[] title) {
        if (data == null) {
            return null;
        }
        locate();
        int cols = colStart.length - 1;
        int rows = rowStart.length - 1;
        int col = x < seqW ? -1 : find(colStart, x - ox);
        int row = y < seqH ? -1 : find(rowStart, y - oy);
        if (col >= cols || row >= rows || cols == 0 || rows == 0) {
            return null;
        }
        title[0] = col < 0 || row < 0;
        int fc = Math.max(col, 0), fr = Math.max(row, 0);
        int lc = col < 0 ? cols - 1 : col, lr = row < 0 ? rows - 1 : row;
        tipCol = -1;
        if (!title[0]) {
            CellRange m = merged.get(key(col, row));
            if (m != null) {
                fc = m.firstCol;
                fr = m.firstRow;
                lc = Math.min(m.lastCol, cols - 1);
                lr = Math.min(m.lastRow, rows - 1);
            }
            tipCol = fc;
            tipRow = fr;
        }
        T t = cell(fc, fr);
        if (t != null) {
            selection.setSelect(fr, fc, lr, lc);
        }
        return t;
    }

    /** Largest offsets the cells can scroll by in a view of this size. */
    int[] maxTranslate(int w, int h) {
        locate();
        float z = config.getZoom();
        return new int[]{Math.max(0, (int) (colStart[colStart.length - 1] * z) - (w - seqW)),
                Math.max(0, (int) (rowStart[rowStart.length - 1] * z) - (h - seqH))};
    }

    Sequence xSequence() {
        locate();
        return new Sequence(table.getWidth(), seqH);
    }

    Sequence ySequence() {
        locate();
        return new Sequence(seqW, table.getHeight());
    }

    private void locate() {
        float z = config.getZoom();
        sequencePaint.setTextSize(config.textSize * z);
        Paint.FontMetrics fm = sequencePaint.getFontMetrics();
        seqH = config.showXSequence ? (int) (fm.descent - fm.ascent + 2 * config.sequenceVerticalPadding * z) : 0;
        seqW = config.showYSequence ? (int) (sequencePaint.measureText(String.valueOf(rowStart.length - 1)) + 2 * config.sequenceHorizontalPadding * z) : 0;
        ox = seqW - table.getMatrixHelper().getTranslateX();
        oy = seqH - table.getMatrixHelper().getTranslateY();
    }

    private int left(int col) {
        return ox + (int) (colStart[col] * config.getZoom());
    }

    private int top(int row) {
        return oy + (int) (rowStart[row] * config.getZoom());
    }

    /** The rectangle of a block of cells, clamped to the table. */
    private Rect block(int fc, int fr, int lc, int lr) {
        int cols = colStart.length - 1;
        int rows = rowStart.length - 1;
        return new Rect(left(Math.min(fc, cols)), top(Math.min(fr, rows)), left(Math.min(lc + 1, cols)), top(Math.min(lr + 1, rows)));
    }

    private T cell(int col, int row) {
        List<T> datas = data.columns.get(col).getDatas();
        return row < datas.size() ? datas.get(row) : null;
    }

    /** Index of the span holding the offset, or the span count when it lies outside. */
    private int find(int[] starts, float offset) {
        float z = config.getZoom();
        for (int i = 0; i + 1 < starts.length; i++) {
            if (offset < starts[i + 1] * z) {
                return offset < starts[i] * z ? starts.length - 1 : i;
            }
        }
        return starts.length - 1;
    }

    private static int[] starts(int[] sizes) {
        int[] starts = new int[sizes.length + 1];
        for (int i = 0; i < sizes.length; i++) {
            starts[i + 1] = starts[i] + sizes[i];
        }
        return starts;
    }

    private static long key(int col, int row) {
        return ((long) col << 32) | (row & 0xffffffffL);
    }

    /** Column letters: 0 is A, 25 is Z, 26 is AA. */
    static String letters(int col) {
        StringBuilder s = new StringBuilder();
        for (int n = col + 1; n > 0; n = (n - 1) / 26) {
            s.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return s.toString();
    }
}
