package com.mimevan.word.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports scrolling and tells whether it is scrolled to its right end.
 */
public class YPHorizontalScrollView extends HorizontalScrollView {
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    OnScrollChangedListener onScrollChangedListener;

    public YPHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    /** True when the content's right end is within px of the view's right edge. */
    public boolean isScrollRightVal(int px) {
        int contentWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
        return getScrollX() + getWidth() >= contentWidth - px;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
