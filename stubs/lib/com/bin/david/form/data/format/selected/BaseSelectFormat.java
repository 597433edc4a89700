// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.format.selected;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Replacement of SmartTable's BaseSelectFormat: a tinted box with a border around the selection. */
public class BaseSelectFormat {
    public void draw(Canvas canvas, Rect rect, Paint paint) {
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x221E7145);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xFF1E7145);
        canvas.drawRect(rect, paint);
    }
}
