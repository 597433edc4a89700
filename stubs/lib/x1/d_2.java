// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package x1;

/** Replacement of SmartTable's CellRange (obfuscated x1.d_2): a merged block of cells. */
public class d_2 {
    public final int a; // first row
    public final int b; // last row
    public final int c; // first column
    public final int d; // last column

    public d_2(int firstRow, int lastRow, int firstCol, int lastCol) {
        a = firstRow;
        b = lastRow;
        c = firstCol;
        d = lastCol;
    }
}
