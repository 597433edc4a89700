package com.mimevan.word.main.fragment;

import com.mimevan.word.R;

import m.query.main.MQElement;

/**
 * The 我的 tab: hosts MyV1Fragment and redraws its user header each time the tab comes into view.
 */
public class TabMyFragment extends BaseTabFragment {
    private MyV1Fragment myFragment;

    private void updateUI() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);

        // On the first call from onInit, myFragment is not yet created, so user info refreshes
        // only on later visibility.
        if(myFragment != null) {
            myFragment.updateUserInfo();
        }
    }

    @Override
    public void onInit(MQElement element) {

        updateUI();

        // A new MyV1Fragment is placed into fl_main through the child fragment manager, once per
        // onInit.
        myFragment = new MyV1Fragment();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_main, myFragment)
                .commit();

    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_my;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        updateUI();
    }
}
