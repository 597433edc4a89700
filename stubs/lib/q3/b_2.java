// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package q3;

/** Replacement of SmartChart's HorizontalAxis (obfuscated q3.b_2). */
public class b_2 extends a_2 {
    public b_2() {
        super(2);
    }
}
