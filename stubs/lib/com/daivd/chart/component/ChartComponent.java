// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.component;

/** Replacement of SmartChart's title and legend components. */
public class ChartComponent {
    /** 1 top, 3 bottom. */
    public int direction;
    /** Largest share of the chart height the component takes. */
    public float percent = 0.2f;
    private final u3.a_2 fontStyle = new u3.a_2();

    public ChartComponent(int direction) {
        this.direction = direction;
    }

    public void a(int direction) {
        this.direction = direction;
    }

    public void b(float percent) {
        this.percent = percent;
    }

    public u3.a_2 e() {
        return fontStyle;
    }
}
