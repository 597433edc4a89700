// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.provider.component.point;

import com.daivd.chart.data.style.LineStyle;

/** Replacement of SmartChart's Point: a dot on each value; its width is the diameter. */
public class Point {
    private final LineStyle pointStyle = new LineStyle().setWidth(10f);

    public LineStyle getPointStyle() {
        return pointStyle;
    }
}
