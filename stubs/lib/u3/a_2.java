// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package u3;

import android.content.Context;
import android.graphics.Paint;

/** Replacement of SmartChart's FontStyle (obfuscated u3.a_2). */
public class a_2 {
    private static float defaultTextSize = 24f;
    private float textSize;
    private int textColor = 0xFF666666;

    /** Sets the text size, in sp, of every style that sets none itself. */
    public static void e(Context context, int sp) {
        defaultTextSize = n2.a_2.b(context, sp);
    }

    public a_2 f(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public a_2 h(Context context, int sp) {
        textSize = n2.a_2.b(context, sp);
        return this;
    }

    public void a(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextSize(textSize > 0 ? textSize : defaultTextSize);
        paint.setColor(textColor);
    }
}
