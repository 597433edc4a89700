// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package d2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Replacement of SmartTable's IGridFormat (obfuscated d2.b_2): draws a content cell's own grid (borders) over the plain grid. */
public interface b_2 {
    void a(Canvas canvas, int row, int col, Rect rect, x1.c_2 cellInfo, Paint paint);
}
