// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.format.selected;

import com.bin.david.form.core.TableConfig;
import android.graphics.Canvas;
import android.graphics.Rect;

/** Replacement of the forked SmartTable's IDrawOver: drawn over the cells; rect is the whole table, showRect the view. */
public interface IDrawOver {
    void draw(Canvas canvas, Rect rect, Rect showRect, TableConfig config);
}
