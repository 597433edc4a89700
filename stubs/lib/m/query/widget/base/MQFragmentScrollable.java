// Replacement of the m.query framework: a ViewPager of fragments, with titles for a tab strip and an
// on/off switch for swiping.
package m.query.widget.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class MQFragmentScrollable extends ViewPager {
    private boolean scrollEnable = true;

    public MQFragmentScrollable(Context context) {
        this(context, null);
    }

    public MQFragmentScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == NO_ID) setId(generateViewId());
    }

    /** Shows the fragments under the host's fragment manager (the enclosing fragment's child manager, else the activity's). */
    public void setFragments(List<Fragment> fragments, List<String> titles, int currentIndex) {
        setFragments(hostManager(this), fragments, titles, currentIndex);
    }

    public void setFragments(FragmentManager fm, List<Fragment> fragments, List<String> titles, int currentIndex) {
        setOffscreenPageLimit(Math.max(1, fragments.size()));
        setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles != null && position < titles.size() ? titles.get(position) : null;
            }
        });
        setCurrentItem(currentIndex, false);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }

    /** The fragment manager that owns the given view: the child manager of the fragment whose view holds it, else the activity's. */
    public static FragmentManager hostManager(View view) {
        Context c = view.getContext();
        while (!(c instanceof FragmentActivity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        FragmentManager fm = ((FragmentActivity) c).getSupportFragmentManager();
        for (boolean found = true; found; ) {
            found = false;
            for (Fragment f : fm.getFragments()) {
                if (f.getView() != null && contains(f.getView(), view)) {
                    fm = f.getChildFragmentManager();
                    found = true;
                    break;
                }
            }
        }
        return fm;
    }

    private static boolean contains(View ancestor, View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) if (p == ancestor) return true;
        return false;
    }
}
