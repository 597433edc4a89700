// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.component;

import com.daivd.chart.data.style.FontStyle;

/** Replacement of SmartChart's title and legend components. */
public class ChartComponent {
    /** 1 top, 3 bottom. */
    public int direction;
    /** Largest share of the chart height the component takes. */
    public float percent = 0.2f;
    private final FontStyle fontStyle = new FontStyle();

    public ChartComponent(int direction) {
        this.direction = direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }
}
