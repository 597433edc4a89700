package com.mimevan.word.main.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pull-to-refresh header of the app's lists: a line of text above the list.
 */
public class JPHeaderView extends LinearLayout {
    public JPHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("正在刷新…");
        text.setPadding(0, 24, 0, 24);
        addView(text);
    }
}
