// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data;

/** Replacement of SmartTable's CellInfo: the cell being drawn. */
public class CellInfo<T> {
    /** The cell's data. */
    public T data;
}
