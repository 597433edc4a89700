// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.utils;

import android.content.Context;

/** Replacement of SmartTable's DensityUtils. */
public class DensityUtils {
    /** dp to px. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp to px. */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
