// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.provider.component.cross;

import com.daivd.chart.data.style.LineStyle;

/** Replacement of SmartChart's VerticalCross: the touch cross, of which only the style is used. */
public class VerticalCross {
    private final LineStyle crossStyle = new LineStyle();

    public LineStyle getCrossStyle() {
        return crossStyle;
    }
}
