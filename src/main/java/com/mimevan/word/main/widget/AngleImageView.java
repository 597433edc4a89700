/*
 * initRoundAngle stores the four radii and asks for a redraw. onDraw rebuilds a rounded path at
 * the current size, clips the canvas to it and lets ImageView draw inside the clip.
 */
package com.mimevan.word.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to rounded corners, each with its own radius in pixels.
 */
public class AngleImageView extends ImageView {
    final float[] radii = new float[8];
    final Path path = new Path();

    public AngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initRoundAngle(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        int[] corners = {leftTop, rightTop, rightBottom, leftBottom};
        for (int i = 0; i < 4; i++) {
            // addRoundRect takes an x and a y radius per corner, clockwise from top-left, so each
            // corner's value is written twice. For example, (8,0,0,8) rounds only the left
            // corners.
            radii[i * 2] = radii[i * 2 + 1] = corners[i];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // save and restore keep the clip from reaching later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
