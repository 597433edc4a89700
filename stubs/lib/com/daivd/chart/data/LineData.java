// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.data;

import java.util.List;

/** Replacement of SmartChart's LineData: one series. */
public class LineData {
    public final String name;
    public final String unit;
    public final int direction;
    public final int color;
    public final List<Double> values;

    public LineData(String name, String unit, int direction, int color, List<Double> values) {
        this.name = name;
        this.unit = unit;
        this.direction = direction;
        this.color = color;
        this.values = values;
    }
}
