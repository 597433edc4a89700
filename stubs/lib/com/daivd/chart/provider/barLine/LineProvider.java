// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.provider.barLine;

import com.daivd.chart.provider.component.point.Point;

/** Replacement of SmartChart's LineProvider settings. */
public class LineProvider {
    /** Kept for the caller: the chart is drawn into another view and never touched, so no cross shows. */
    public boolean openCross;
    public boolean showText;
    public Point point;

    public void setOpenCross(boolean openCross) {
        this.openCross = openCross;
    }

    /** Sets the dot drawn on each value. */
    public void setPoint(Point point) {
        this.point = point;
    }

    /** Sets whether each value's number is written over it. */
    public void setShowText(boolean showText) {
        this.showText = showText;
    }
}
