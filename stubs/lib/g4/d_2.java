// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package g4;

/** Replacement of SmartChart's Point (obfuscated g4.d_2): a dot on each value; its width is the diameter. */
public class d_2 {
    private final u3.b_2 pointStyle = new u3.b_2().f(10f);

    public u3.b_2 b() {
        return pointStyle;
    }
}
