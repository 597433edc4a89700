// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.format.tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Replacement of SmartTable's BaseBubbleTip: a bubble over the tapped cell,
 * drawn from a background and an arrow image tinted with the colour filter.
 */
public abstract class BaseBubbleTip<C, S> {
    protected final Context context;
    private final int backgroundRes;
    private final int arrowRes;
    private int colorFilter;
    private float alpha = 1f;

    protected BaseBubbleTip(Context context, int backgroundRes, int arrowRes) {
        this.context = context;
        this.backgroundRes = backgroundRes;
        this.arrowRes = arrowRes;
    }

    public void setColorFilter(int color) {
        colorFilter = color;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** The tip's content for the cell. */
    public abstract S format(C column, int position);

    /** Whether the cell has a tip. */
    public abstract boolean isShowTip(C column, int position);

    /** Draws the tip above cellRect. */
    public abstract void drawTip(Canvas canvas, Rect cellRect, C column, int position);

    /** Draws the bubble box and its arrow. */
    protected void drawBubble(Canvas canvas, Rect box, Rect arrow) {
        draw(canvas, backgroundRes, box);
        draw(canvas, arrowRes, arrow);
    }

    private void draw(Canvas canvas, int res, Rect bounds) {
        Drawable d = context.getResources().getDrawable(res, null).mutate();
        if (colorFilter != 0) {
            d.setColorFilter(new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.SRC_IN));
        }
        d.setAlpha((int) (alpha * 255));
        d.setBounds(bounds);
        d.draw(canvas);
    }
}
