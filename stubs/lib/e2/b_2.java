// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package e2;

import android.graphics.Canvas;
import android.graphics.Rect;

/** Replacement of the forked SmartTable's IDrawOver (obfuscated e2.b_2): drawn over the cells; rect is the whole table, showRect the view. */
public interface b_2 {
    void a(Canvas canvas, Rect rect, Rect showRect, w1.a_2 config);
}
