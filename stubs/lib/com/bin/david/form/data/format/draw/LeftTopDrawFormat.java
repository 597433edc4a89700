// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.format.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Replacement of SmartTable's LeftTopDrawFormat: an image in the corner cell. */
public abstract class LeftTopDrawFormat {
    private Drawable drawable;

    protected abstract Context getContext();

    protected abstract int getResourceID();

    /** Draws the image in the bottom-right part of the corner cell. */
    public void draw(Canvas canvas, Rect rect) {
        if (drawable == null) {
            drawable = getContext().getResources().getDrawable(getResourceID(), null);
        }
        int size = Math.min(rect.width(), rect.height()) / 2;
        int inset = size / 4;
        drawable.setBounds(rect.right - inset - size, rect.bottom - inset - size, rect.right - inset, rect.bottom - inset);
        drawable.draw(canvas);
    }
}
