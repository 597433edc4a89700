// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.component.axis;

import com.daivd.chart.data.style.LineStyle;

/** Replacement of SmartChart's BaseAxis. */
public abstract class BaseAxis {
    /** 1 top, 2 bottom, 3 left, 4 right. */
    public int direction;
    public boolean drawGrid;
    public boolean visible = true;
    private final LineStyle axisStyle = new LineStyle();
    private final LineStyle gridStyle = new LineStyle();

    protected BaseAxis(int direction) {
        this.direction = direction;
    }

    public void setAxisDirection(int direction) {
        this.direction = direction;
    }

    public void setDrawGrid(boolean drawGrid) {
        this.drawGrid = drawGrid;
    }

    public void setDisplay(boolean visible) {
        this.visible = visible;
    }

    public LineStyle getAxisStyle() {
        return axisStyle;
    }

    public LineStyle getGridStyle() {
        return gridStyle;
    }
}
