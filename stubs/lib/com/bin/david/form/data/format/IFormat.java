// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.format;

/** Replacement of SmartTable's IFormat: turns a cell's data into its text. */
public interface IFormat<T> {
    String format(T t);
}
