// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.component.axis;

/** Replacement of SmartChart's HorizontalAxis (obfuscated q3.b_2). */
public class HorizontalAxis extends BaseAxis {
    public HorizontalAxis() {
        super(2);
    }
}
