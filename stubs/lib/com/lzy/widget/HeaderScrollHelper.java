// Replacement of HeaderScrollHelper from HeaderViewPager (com.lzy.widget:view-core, not served): the contract a
// page of a HeaderViewPager implements so that the pager knows which view scrolls below the header.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
