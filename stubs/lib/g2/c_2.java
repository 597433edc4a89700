// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package g2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Replacement of SmartTable's MultiLineBubbleTip (obfuscated g2.c_2): a bubble of text lines. */
public abstract class c_2<C> extends a_2<C, String[]> {
    private final i2.a_2 fontStyle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public c_2(Context context, int backgroundRes, int arrowRes, i2.a_2 fontStyle) {
        super(context, backgroundRes, arrowRes);
        this.fontStyle = fontStyle;
    }

    @Override
    public void a(Canvas canvas, Rect cellRect, C column, int position) {
        String[] lines = b(column, position);
        fontStyle.a(context, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        int pad = (int) (lineHeight / 2);
        int arrowSize = pad;
        int boxWidth = (int) width + 2 * pad;
        int boxHeight = (int) (lineHeight * lines.length) + 2 * pad;
        int cx = cellRect.centerX();
        Rect arrow = new Rect(cx - arrowSize, cellRect.top - arrowSize, cx + arrowSize, cellRect.top);
        Rect box = new Rect(cx - boxWidth / 2, arrow.top - boxHeight, cx + boxWidth / 2, arrow.top);
        a(canvas, box, arrow);
        n2.b_2.b(canvas, paint, box, lines);
    }
}
