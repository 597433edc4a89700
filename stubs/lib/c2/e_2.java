// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package c2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Replacement of SmartTable's LeftTopDrawFormat (obfuscated c2.e_2): an image in the corner cell. */
public abstract class e_2 {
    private Drawable drawable;

    protected abstract Context g();

    protected abstract int i();

    /** Draws the image in the bottom-right part of the corner cell. */
    public void a(Canvas canvas, Rect rect) {
        if (drawable == null) {
            drawable = g().getResources().getDrawable(i(), null);
        }
        int size = Math.min(rect.width(), rect.height()) / 2;
        int inset = size / 4;
        drawable.setBounds(rect.right - inset - size, rect.bottom - inset - size, rect.right - inset, rect.bottom - inset);
        drawable.draw(canvas);
    }
}
