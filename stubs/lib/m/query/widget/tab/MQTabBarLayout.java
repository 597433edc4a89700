// Replacement of the m.query framework: a tab bar (FlycoTabLayout's CommonTabLayout) over a pager of
// fragments, one per tab. Subclasses may give their own layout (getLayoutId) holding a CommonTabLayout
// and an MQFragmentScrollable. Tabs come from setItems, or from the XML attribute android:entries: a
// string array whose items read "title|fragment class name".
package m.query.widget.tab;

import com.flyco.tablayout.listener.CustomTabEntity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

import m.query.widget.base.MQFragmentScrollable;

public class MQTabBarLayout extends RelativeLayout {
    public interface MQTabBarLayoutListener {
        void onSetItems(List<MQTabBarItem> items);

        void onSetItemsFinish(CommonTabLayout tabLayout);

        /** false keeps the current tab. */
        boolean onSelectItem(int index, MQTabBarItem item);

        void onSelectedItem(int index, MQTabBarItem item);
    }

    public static class MQTabBarItem implements CustomTabEntity {
        final String title;
        final int selectedIcon, unselectedIcon;
        final Fragment fragment;

        public MQTabBarItem(String title, int selectedIcon, int unselectedIcon, Fragment fragment) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }

    private CommonTabLayout tabLayout;
    private MQFragmentScrollable content;
    private final List<MQTabBarItem> items = new ArrayList<>();
    private MQTabBarLayoutListener listener;
    private CharSequence[] xmlItems;

    public MQTabBarLayout(Context context) {
        this(context, null);
    }

    public MQTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        xmlItems = a.getTextArray(0);
        a.recycle();
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
            tabLayout = find(this, CommonTabLayout.class);
            content = find(this, MQFragmentScrollable.class);
        } else {
            tabLayout = new CommonTabLayout(context);
            tabLayout.setId(generateViewId());
            tabLayout.setBackgroundColor(0xFFFFFFFF);
            LayoutParams tl = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (54 * getResources().getDisplayMetrics().density));
            tl.addRule(ALIGN_PARENT_BOTTOM);
            content = new MQFragmentScrollable(context);
            content.setScrollEnable(false);
            LayoutParams cl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            cl.addRule(ABOVE, tabLayout.getId());
            addView(content, cl);
            addView(tabLayout, tl);
        }
        tabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                if (listener != null) listener.onSelectedItem(position, items.get(position));
            }
        });
    }

    /** A layout of a subclass that holds the CommonTabLayout and the MQFragmentScrollable; 0 builds a bottom tab bar. */
    protected int getLayoutId() {
        return 0;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    public CommonTabLayout getTabLayout() {
        return tabLayout;
    }

    public void setTabBarLayoutListener(MQTabBarLayoutListener listener) {
        this.listener = listener;
        applyXmlItems();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyXmlItems();
    }

    /** Builds the tabs named in XML once, after the listener (if any) is set. */
    private void applyXmlItems() {
        if (xmlItems == null || !items.isEmpty()) return;
        ArrayList<MQTabBarItem> list = new ArrayList<>();
        for (CharSequence entry : xmlItems) {
            String[] parts = entry.toString().split("\\|");
            try {
                list.add(new MQTabBarItem(parts[0], 0, 0, (Fragment) Class.forName(parts[1].trim()).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        xmlItems = null;
        setItems(MQFragmentScrollable.hostManager(this), list);
    }

    public void setItems(FragmentManager fm, List<? extends CustomTabEntity> tabs) {
        xmlItems = null;
        items.clear();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity t : tabs) {
            MQTabBarItem item = (MQTabBarItem) t;
            items.add(item);
            fragments.add(item.getFragment());
            titles.add(item.getTabTitle());
        }
        if (listener != null) listener.onSetItems(items);
        content.setFragments(fm, fragments, titles, 0);
        tabLayout.setTabData(new ArrayList<>(items));
        tabLayout.setCurrentTab(0);
        if (listener != null) listener.onSetItemsFinish(tabLayout);
    }

    public int getCurrentPosition() {
        return content.getCurrentItem();
    }

    /** Switches to the tab unless the listener refuses it. */
    public void setCurrentItem(int index) {
        if (listener != null && !listener.onSelectItem(index, items.get(index))) {
            tabLayout.setCurrentTab(content.getCurrentItem());
            return;
        }
        content.setCurrentItem(index, false);
        tabLayout.setCurrentTab(index);
    }

    /** Whether the pages can be swiped. */
    public void setTabContentScroll(boolean enable) {
        content.setScrollEnable(enable);
    }
}
