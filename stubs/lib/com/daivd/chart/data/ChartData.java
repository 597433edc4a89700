// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.data;

import java.util.List;

/** Replacement of SmartChart's ChartData: a chart name, x labels and the lines. */
public class ChartData<T extends LineData> {
    public final String name;
    public final List<String> xLabels;
    public final List<T> lines;

    public ChartData(String name, List<String> xLabels, List<T> lines) {
        this.name = name;
        this.xLabels = xLabels;
        this.lines = lines;
    }
}
