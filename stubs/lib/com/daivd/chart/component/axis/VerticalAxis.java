// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.component.axis;

/** Replacement of SmartChart's VerticalAxis. */
public class VerticalAxis extends BaseAxis {
    public VerticalAxis(int direction) {
        super(direction);
    }
}
