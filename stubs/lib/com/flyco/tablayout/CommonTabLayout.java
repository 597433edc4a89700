// Replacement of FlycoTabLayout's CommonTabLayout (support-library build, not served): a row of tabs
// (icon and title) with an indicator under the selected one. Only the members called are kept.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.flyco.tablayout.listener.CustomTabEntity;

public class CommonTabLayout extends LinearLayout {
    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    private final Paint indicator = new Paint();
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int current;
    private float marginLeft, marginTop, marginRight, marginBottom;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as the tl_ indicator and text settings reach only LinearLayout and are
     * never read, unlike the library, which styles the tabs from them.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicator.setColor(Color.parseColor("#4B6A87"));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * An empty list leaves no tabs, where the library throws IllegalStateException for a null or
     * empty list.
     */
    public void setTabData(ArrayList<? extends CustomTabEntity> data) {
        tabs.clear();
        tabs.addAll(data);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) dp(6);
            tab.setPadding(0, pad, 0, pad);
            if (tabs.get(i).getTabSelectedIcon() != 0 || tabs.get(i).getTabUnselectedIcon() != 0) {
                tab.addView(new ImageView(getContext()), new LayoutParams((int) dp(24), (int) dp(24)));
            }
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            // A tap only notifies the listener and moves no selection, unlike the library, which
            // calls setCurrentTab itself before onTabSelect.
            tab.setOnClickListener(v -> {
                if (listener == null) return;
                if (position == current) listener.onTabReselect(position);
                else listener.onTabSelect(position);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(current, Math.max(0, tabs.size() - 1)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return current;
    }

    public void setCurrentTab(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == position;
            for (int j = 0; j < tab.getChildCount(); j++) {
                View v = tab.getChildAt(j);
                if (v instanceof ImageView) ((ImageView) v).setImageResource(selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon());
                else ((TextView) v).setTextColor(selected ? indicator.getColor() : Color.GRAY);
            }
        }
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
        setCurrentTab(current);
    }

    /** The indicator's margins in dp. */
    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(current);
        if (tab == null) return;
        float bottom = getHeight() - dp(marginBottom);
        canvas.drawRect(tab.getLeft() + dp(marginLeft) + tab.getWidth() / 4f, bottom - dp(2) + dp(marginTop),
                tab.getRight() - dp(marginRight) - tab.getWidth() / 4f, bottom, indicator);
    }
}
