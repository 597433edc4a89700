// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.core.base;

import android.content.Context;

/** Replacement of SmartChart's BaseChart (not served): the chart's size, set by the caller through the fields "width" and "height". */
public abstract class BaseChart {
    protected final Context context;
    /** Width in pixels. */
    private int width;
    /** Height in pixels. */
    private int height;

    protected BaseChart(Context context) {
        this.context = context;
    }

    protected int width() {
        return width;
    }

    protected int height() {
        return height;
    }
}
