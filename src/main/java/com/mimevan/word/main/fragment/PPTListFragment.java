/*
 * Fills the PPT tab with a CategoryListFragment for category 63 inside fl_ppt_main and sets a
 * titled nav bar without shadow on the host activity. Because that bar belongs to the activity,
 * initNav runs again whenever the tab becomes visible.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;

import m.query.main.MQElement;

public class PPTListFragment extends BaseTabFragment{

    @Override
    public void onInit(MQElement element) {
        CategoryListFragment categoryListFragment =
                CategoryListFragment.instance(Integer.parseInt("63"));
        $.replaceFragment(R.id.fl_ppt_main, categoryListFragment);

        initNav();
    }

    void initNav(){
        getBaseActivity().showNavBar("PPT经验分享", false);
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_ppt_list;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();
    }
}
