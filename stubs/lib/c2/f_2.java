// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package c2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Replacement of SmartTable's TextDrawFormat (obfuscated c2.f_2): measures and draws a cell's text. */
public class f_2<T> {
    /** Width of the cell's text plus horizontal padding, at zoom 1. */
    public int a(y1.b_2<T> column, int position, w1.a_2 config) {
        Paint paint = measurePaint(config);
        float width = 0;
        for (String line : e(column.n(position))) {
            width = Math.max(width, paint.measureText(line));
        }
        return (int) width + 2 * config.horizontalPadding;
    }

    /** Height of the cell's text lines plus vertical padding, at zoom 1. */
    public int c(y1.b_2<T> column, int position, w1.a_2 config) {
        Paint.FontMetrics fm = measurePaint(config).getFontMetrics();
        return (int) ((fm.descent - fm.ascent) * e(column.n(position)).length) + 2 * config.verticalPadding;
    }

    /** Draws one cell: sets up the paint, then draws the text in rect. */
    public void b(Canvas canvas, String text, Rect rect, x1.c_2<T> cell, w1.a_2 config) {
        f(config, cell, config.w());
        d(canvas, text, rect, config.w());
    }

    protected void d(Canvas c, String text, Rect rect, Paint paint) {
        n2.b_2.b(c, paint, rect, e(text));
    }

    protected String[] e(String text) {
        return text.split("\n");
    }

    /** Sets the paint to the default cell text: black, centred, 12sp times the zoom. */
    public void f(w1.a_2 config, x1.c_2<T> cell, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(0xFF000000);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(config.textSize * config.K());
    }

    private Paint measurePaint(w1.a_2 config) {
        Paint paint = config.w();
        paint.reset();
        paint.setTextSize(config.textSize);
        return paint;
    }
}
