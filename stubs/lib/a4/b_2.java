// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package a4;

/** Replacement of SmartChart's VerticalCross (obfuscated a4.b_2): the touch cross, of which only the style is used. */
public class b_2 {
    private final u3.b_2 crossStyle = new u3.b_2();

    public u3.b_2 b() {
        return crossStyle;
    }
}
