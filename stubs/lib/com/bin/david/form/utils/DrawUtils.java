// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Replacement of SmartTable's DrawUtils. */
public class DrawUtils {
    /** Draws the lines centred vertically in rect, placed horizontally by the paint's alignment. */
    public static void drawMultiText(Canvas canvas, Paint paint, Rect rect, String[] lines) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float y = rect.exactCenterY() - lineHeight * lines.length / 2f - fm.ascent;
        Paint.Align align = paint.getTextAlign();
        float x = align == Paint.Align.LEFT ? rect.left : align == Paint.Align.RIGHT ? rect.right : rect.exactCenterX();
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
    }
}
