// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.component.axis;

/** Replacement of SmartChart's HorizontalAxis. */
public class HorizontalAxis extends BaseAxis {
    public HorizontalAxis() {
        super(2);
    }
}
