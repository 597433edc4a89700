package com.mimevan.word.main.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The load-more footer of the app's lists: shown under the list while more pages remain.
 */
public class JPFooterView extends LinearLayout {
    public JPFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("加载更多…");
        text.setPadding(0, 24, 0, 24);
        addView(text);
    }
}
