// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package a2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Replacement of SmartTable's BaseBackgroundFormat (obfuscated a2.a_2): one fill colour. */
public class a_2 {
    private final int color;

    public a_2(int color) {
        this.color = color;
    }

    public void a(Canvas canvas, Rect rect, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(rect, paint);
    }
}
