// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.core;

/** Replacement of the forked SmartTable's real-column rule holder. */
public interface RealColumns {
    /**
     * Tells whether a cell really exists in the sheet. Text that does not fit its cell runs on
     * into the following cells of the row that do not.
     */
    interface Rule<T> {
        boolean isRealCell(T t);
    }
}
