// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data;

/** Replacement of SmartTable's CellRange: a merged block of cells. */
public class CellRange {
    public final int firstRow; // first row
    public final int lastRow; // last row
    public final int firstCol; // first column
    public final int lastCol; // last column

    public CellRange(int firstRowIndex, int lastRowIndex, int firstColIndex, int lastColIndex) {
        firstRow = firstRowIndex;
        lastRow = lastRowIndex;
        firstCol = firstColIndex;
        lastCol = lastColIndex;
    }
}
