// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package x1;

/** Replacement of SmartTable's CellInfo (obfuscated x1.c_2): the cell being drawn. */
public class c_2<T> {
    /** The cell's data. */
    public T a;
}
