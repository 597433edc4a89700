/*
 * Shows a resource-download page. onInit places a CategoryListFragment for a fixed category id
 * into the fl_main container and sets up the nav bar. onUserVisible re-applies that nav bar each
 * time the page becomes visible.
 */
package com.mimevan.word.app.fragment.main;

import com.mimevan.word.R;
import com.mimevan.word.app.fragment.base.BaseFragment2;

import max.main.BaseElement;

public class HomeTabResourceFragment extends BaseFragment2 {

    void initNav() {
        getBaseActivity().showNavBar("资源下载", false);
        getBaseActivity().getNavBar().hideLeftIcon();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onInit(BaseElement helper) {
        // Uses the one-argument instance, unlike the other home tabs, which pass true as a second
        // argument.
        max.replaceFragment(R.id.fl_main, CategoryListFragment.instance("153"));

        initNav();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_resource;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }
}
