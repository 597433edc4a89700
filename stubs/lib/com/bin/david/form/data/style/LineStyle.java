// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.style;

import android.graphics.Paint;

/** Replacement of SmartTable's LineStyle. */
public class LineStyle {
    private int color = 0xFFDDDDDD;

    public LineStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public void fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setPathEffect(null);
        paint.setColor(color);
    }
}
