package com.mimevan.word.app.fragment.main;

import com.andview.refreshview.XRefreshView;
import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.activity.main.MainActivity;
import com.mimevan.word.app.fragment.base.BaseFragment2;
import com.mimevan.word.app.view.main.JPHeaderView;
import com.mimevan.word.app.view.ui.HomeContentView;
import com.mimevan.word.manager.app.StatManager;

import max.main.BaseElement;
import max.main.android.widget.refresh.MRefreshLayout;

import refresh.RefreshHeaderView;
import task.TaskScheduler;

public class HomeTabLessonFragment extends BaseFragment2 {
    Element rl_main, content;

    @Override
    public void onInit(BaseElement helper) {
        updateUI();
        StatManager.create(max).logEvent("1013", "用户进入选课");

        // Only pull-down refresh is enabled. Pull-up is turned off below.
        XRefreshView refreshView = rl_main.toView(XRefreshView.class);
        refreshView.setCustomHeaderView(new RefreshHeaderView(max.getContext()));
        refreshView.setPinnedContent(true);
        // The refreshed content stays pinned for 500 ms.
        refreshView.setPinnedTime(500);
        refreshView.setEnableScrollPullUp(false);
        refreshView.setEnableScrollPullDown(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // A pull refresh reloads with false. The first load at init passes true.
                content.toView(HomeContentView.class).reload(false);
                // stop the refresh indicator after a short delay
                max.util().taskScheduler().delay(500L, new TaskScheduler.TaskCallback() {
                    @Override
                    public void onFinish() {
                        rl_main.refreshStop();
                    }
                });
            }
        });

        // The first load runs after the refresh listener is attached.
        content.toView(HomeContentView.class).reload(true);
        // This is the second header set on rl_main. It runs after the RefreshHeaderView above.
        rl_main.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(max.getContext()));
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_lesson;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        updateUI();
    }

    /**
     * Runs on init and on every visibility, because the nav bar and banner are shared across tabs.
     */
    void updateUI() {
        getBaseActivity().showNavBar("课程", false);
        getBaseActivity().getNavBar().hideLeftIcon();
        getBaseActivity().getNavBar().setRightIcon(0);

        if(max.getActivity() instanceof MainActivity) {
            max.getActivity(MainActivity.class).hideBanner();
        }
    }
}
