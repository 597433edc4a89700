// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.data.style;

import com.bin.david.form.utils.DensityUtils;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PathEffect;

/** Replacement of SmartChart's LineStyle. */
public class LineStyle {
    private float width = 2f;
    private int color = 0xFF999999;
    private PathEffect effect;

    public LineStyle setWidth(Context context, int dp) {
        width = DensityUtils.dp2px(context, dp);
        return this;
    }

    public LineStyle setWidth(float width) {
        this.width = width;
        return this;
    }

    public LineStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public LineStyle setEffect(PathEffect effect) {
        this.effect = effect;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public void fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setPathEffect(effect);
    }
}
