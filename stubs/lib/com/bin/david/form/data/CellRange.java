// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data;

/** Replacement of SmartTable's CellRange: a merged block of cells. */
public class CellRange {
    public final int firstRow;
    public final int lastRow;
    public final int firstCol;
    public final int lastCol;

    public CellRange(int firstRowIndex, int lastRowIndex, int firstColIndex, int lastColIndex) {
        firstRow = firstRowIndex;
        lastRow = lastRowIndex;
        firstCol = firstColIndex;
        lastCol = lastColIndex;
    }
}
