/*
 * Home screen made of a header tab bar with two child fragments: a TabHomeFaxianFragment page and
 * a TabHomeFragment page. onInit pushes the bar below the status bar, styles its background and
 * indicator, builds the two tab items and passes them to the bar with the child fragment manager.
 * It then hides the activity's nav bar, and onUserVisible hides it again each time the tab is
 * shown.
 */
package com.mimevan.word.main.fragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.widget.tab.header.HeaderTabLayout;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.tab.MQTabBarLayout;


public class TabHomeMainFragment extends BaseTabFragment {


    @MQBindElement(R.id.tab_bar_home)
    ProElement tab_bar_home;

    /**
     * The discovery page instance is kept in a field, while the second page is created inline and
     * not kept.
     */
    TabHomeFaxianFragment faxianFragment;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home_main;
    }

    @Override
    public void onInit(MQElement element) {
        // The top margin equals the status bar height, so the bar starts below the status bar.
        tab_bar_home.marginTop($.statusHeight());

        tab_bar_home.toView(HeaderTabLayout.class).setBarBackgroundResource(R.color.white);

        tab_bar_home.toView(HeaderTabLayout.class).getTabLayout().setIndicatorColor($.colorResId(R.color.colorPunct));
        tab_bar_home.toView(HeaderTabLayout.class).getTabLayout().setIndicatorMargin(0,0,0,10);

        // Content below is set after the styling calls and before the items are added.
        tab_bar_home.toView(HeaderTabLayout.class).setContentBelow(true);

        ArrayList<CustomTabEntity> tabItems = new ArrayList<>();

        faxianFragment = new TabHomeFaxianFragment();

        tabItems.add(new MQTabBarLayout.MQTabBarItem("发现", 0, 0, faxianFragment));
        tabItems.add(new MQTabBarLayout.MQTabBarItem("选课", 0, 0, new TabHomeFragment()));
        
        // The child fragment manager makes the two pages children of this fragment. Tab order
        // follows the list: index 0 is the discovery page and index 1 is the course page.
        tab_bar_home.toView(MQTabBarLayout.class).setItems(getChildFragmentManager(), tabItems);

        getBaseActivity().hideNavBar();

        getBaseActivity().getNavBar()
                .setRightIcon(0);
    }

    /**
     * This repeats the nav-bar setup from onInit, because the activity's nav bar can be changed by
     * other tabs between visits.
     */
    @Override
    public void onUserVisible() {
        getBaseActivity().hideNavBar();

        getBaseActivity().getNavBar()
                .setRightIcon(0);
    }
}
