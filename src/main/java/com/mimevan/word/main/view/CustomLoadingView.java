package com.mimevan.word.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading overlay of every screen (BaseMainActivity): a spinner and a caption on a dark
 * rounded card, since the overlay itself is transparent.
 */
public class CustomLoadingView extends LinearLayout {
    public CustomLoadingView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xCC000000);
        card.setCornerRadius(8 * density);
        setBackground(card);
        addView(new ProgressBar(context));
        TextView caption = new TextView(context);
        caption.setText("加载中...");
        caption.setTextColor(Color.WHITE);
        addView(caption);
    }
}
