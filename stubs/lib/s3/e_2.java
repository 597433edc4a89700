// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package s3;

import java.util.List;

/** Replacement of SmartChart's LineData (obfuscated s3.e_2): one series. */
public class e_2 {
    public final String name;
    public final String unit;
    public final int direction;
    public final int color;
    public final List<Double> values;

    public e_2(String name, String unit, int direction, int color, List<Double> values) {
        this.name = name;
        this.unit = unit;
        this.direction = direction;
        this.color = color;
        this.values = values;
    }
}
