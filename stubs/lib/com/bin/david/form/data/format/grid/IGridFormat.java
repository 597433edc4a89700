// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.format.grid;

import com.bin.david.form.data.CellInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Replacement of SmartTable's IGridFormat: draws a content cell's own grid (borders) over the plain grid. */
public interface IGridFormat {
    void drawContentGrid(Canvas canvas, int row, int col, Rect rect, CellInfo cellInfo, Paint paint);
}
