// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.style;

import com.bin.david.form.utils.DensityUtils;
import android.content.Context;
import android.graphics.Paint;

/** Replacement of SmartTable's FontStyle. */
public class FontStyle {
    private int textColor = 0xFF000000;
    private int textSpSize = 12;

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public void fillPaint(Context context, Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(DensityUtils.sp2px(context, textSpSize));
        paint.setStyle(Paint.Style.FILL);
    }
}
