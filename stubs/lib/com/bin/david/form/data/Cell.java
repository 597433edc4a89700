// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data;

/** Replacement of the forked SmartTable's selected cell position. */
public class Cell {
    /** Column index. */
    public int col;
    /** Row index. */
    public int row;

    public Cell(int columnIndex, int rowIndex) {
        col = columnIndex;
        row = rowIndex;
    }
}
