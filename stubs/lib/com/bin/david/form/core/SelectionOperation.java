// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.core;

import com.bin.david.form.data.Cell;
import java.util.ArrayList;
import java.util.List;

/** The forked SmartTable's selection: a block of cells, from a tap or set by code. */
public class SelectionOperation {
    private final SmartTable<?> table;
    int firstRow, firstCol, lastRow, lastCol;
    boolean shown;

    SelectionOperation(SmartTable<?> table) {
        this.table = table;
    }

    /** First selected column. */
    public int getSelectColumn() {
        return firstCol;
    }

    /** First selected row. */
    public int getSelectRow() {
        return firstRow;
    }

    /** Every selected cell. */
    public List<Cell> getSelectCells() {
        List<Cell> positions = new ArrayList<>();
        for (int c = firstCol; c <= lastCol; c++) {
            for (int r = firstRow; r <= lastRow; r++) {
                positions.add(new Cell(c, r));
            }
        }
        return positions;
    }

    /** Selects the block and shows it; redraws only on a change. */
    public void setSelect(int firstRow, int firstCol, int lastRow, int lastCol) {
        if (shown && firstRow == this.firstRow && firstCol == this.firstCol && lastRow == this.lastRow && lastCol == this.lastCol) {
            return;
        }
        this.firstRow = firstRow;
        this.firstCol = firstCol;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
        shown = true;
        table.invalidate();
    }

    /** Hides the selection; its cells stay the ones getSelectColumn(), getSelectRow() and getSelectCells() return. */
    public void clearSelect() {
        if (shown) {
            shown = false;
            table.invalidate();
        }
    }
}
