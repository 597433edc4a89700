// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Replacement of SmartTable's BaseBackgroundFormat: one fill colour. */
public class BaseBackgroundFormat {
    private final int color;

    public BaseBackgroundFormat(int color) {
        this.color = color;
    }

    public void drawBackground(Canvas canvas, Rect rect, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(rect, paint);
    }
}
