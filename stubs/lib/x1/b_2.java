// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package x1;

/** Replacement of the forked SmartTable's selected cell position (obfuscated x1.b_2). */
public class b_2 {
    /** Column index. */
    public int a;
    /** Row index. */
    public int b;

    public b_2(int col, int row) {
        a = col;
        b = row;
    }
}
