// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package i2;

import android.content.Context;
import android.graphics.Paint;

/** Replacement of SmartTable's FontStyle (obfuscated i2.a_2). */
public class a_2 {
    private int textColor = 0xFF000000;
    private int textSpSize = 12;

    public a_2 f(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public void a(Context context, Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(n2.a_2.b(context, textSpSize));
        paint.setStyle(Paint.Style.FILL);
    }
}
