// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package q3;

/** Replacement of SmartChart's VerticalAxis (obfuscated q3.c_2). */
public class c_2 extends a_2 {
    public c_2(int direction) {
        super(direction);
    }
}
