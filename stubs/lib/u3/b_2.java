// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package u3;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PathEffect;

/** Replacement of SmartChart's LineStyle (obfuscated u3.b_2). */
public class b_2 {
    private float width = 2f;
    private int color = 0xFF999999;
    private PathEffect effect;

    public b_2 f(Context context, int dp) {
        width = n2.a_2.a(context, dp);
        return this;
    }

    public b_2 f(float width) {
        this.width = width;
        return this;
    }

    public b_2 d(int color) {
        this.color = color;
        return this;
    }

    public b_2 e(PathEffect effect) {
        this.effect = effect;
        return this;
    }

    public float a() {
        return width;
    }

    public void a(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setPathEffect(effect);
    }
}
