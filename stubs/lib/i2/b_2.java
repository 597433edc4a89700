// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package i2;

import android.graphics.Paint;

/** Replacement of SmartTable's LineStyle (obfuscated i2.b_2). */
public class b_2 {
    private int color = 0xFFDDDDDD;

    public b_2 d(int color) {
        this.color = color;
        return this;
    }

    public void a(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setPathEffect(null);
        paint.setColor(color);
    }
}
