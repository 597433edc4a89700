// Replacement of the m.query framework: a pull-to-refresh container; pulling down past the header's height
// starts a refresh (load-more at the end of the list is driven by MQRefreshManager).
package m.query.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MQRefreshLayout extends FrameLayout {
    private View header;
    private Runnable onRefresh;
    private boolean pullLoadEnable = true, refreshing;
    private float downY, offset;
    private final int touchSlop;

    public MQRefreshLayout(Context context) {
        this(context, null);
    }

    public MQRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setCustomHeaderView(new ProgressBar(context));
    }

    public void setCustomHeaderView(View view) {
        if (header != null) removeView(header);
        header = view;
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        move(offset);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    /** What a finished pull runs (set by MQRefreshManager). */
    public void setOnRefresh(Runnable onRefresh) {
        this.onRefresh = onRefresh;
    }

    public void stopRefresh() {
        refreshing = false;
        move(0);
    }

    private int headerHeight() {
        int h = header.getHeight();
        return h > 0 ? h : header.getMeasuredHeight();
    }

    private void move(float y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.setTranslationY(c == header ? y - headerHeight() : y);
        }
        header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header && c.getVisibility() == VISIBLE && c.canScrollVertically(-1)) return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (refreshing || onRefresh == null) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getY() - downY > touchSlop && contentAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                move(Math.max(0, (e.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onRefresh != null && !refreshing && offset >= headerHeight()) {
                    refreshing = true;
                    move(headerHeight());
                    onRefresh.run();
                } else if (!refreshing) {
                    move(0);
                }
                return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        move(offset);
    }
}
