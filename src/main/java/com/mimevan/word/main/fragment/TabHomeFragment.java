package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.manager.ManagerLocator;

import m.query.main.MQElement;

/**
 * The 课程 tab: the course list (LessonListFragment, with its own pull-to-refresh) under the
 * "课程" nav bar.
 */
public class TabHomeFragment extends BaseTabFragment {

    @Override
    public void onInit(MQElement element) {
        updateUI();
        ManagerLocator.forContext($).stats().recordEvent("1013", "用户进入选课");

        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_main, new LessonListFragment())
                .commit();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        updateUI();
    }

    /**
     * Runs on init and on every visibility, because the nav bar is shared across tabs.
     */
    void updateUI() {
        getBaseActivity().showNavBar("课程", false);
        getBaseActivity().getNavBar().setRightIcon(0);
    }
}
