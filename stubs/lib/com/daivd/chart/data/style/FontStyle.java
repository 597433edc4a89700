// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.data.style;

import com.bin.david.form.utils.DensityUtils;
import android.content.Context;
import android.graphics.Paint;

/** Replacement of SmartChart's FontStyle. */
public class FontStyle {
    private static float defaultTextSize = 24f;
    private float textSize;
    private int textColor = 0xFF666666;

    /** Sets the text size, in sp, of every style that sets none itself. */
    public static void setDefaultTextSpSize(Context context, int sp) {
        defaultTextSize = DensityUtils.sp2px(context, sp);
    }

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontStyle setTextSpSize(Context context, int sp) {
        textSize = DensityUtils.sp2px(context, sp);
        return this;
    }

    public void fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setTextSize(textSize > 0 ? textSize : defaultTextSize);
        paint.setColor(textColor);
    }
}
