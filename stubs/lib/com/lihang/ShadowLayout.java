// Replacement of ShadowLayout (com.github.lihangleo2:ShadowLayout, not served): a frame whose background colour the
// code sets, drawn with rounded corners over a shadow.
package com.lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final float density;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setElevation(5 * density);
    }

    public void setLayoutBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(5 * density);
        setBackground(background);
    }
}
