package com.mimevan.word.app.fragment.main;

import androidx.fragment.app.FragmentTransaction;

import com.mimevan.word.R;
import com.mimevan.word.app.activity.main.MainActivity;
import com.mimevan.word.app.fragment.base.BaseFragment2;

import max.main.BaseElement;

public class HomeTabMyFragment extends BaseFragment2 {
    private MyFragment myFragment;

    private void updateUI() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);

        // On the first call from onInit, myFragment is not yet created, so user info refreshes
        // only on later visibility.
        if(myFragment != null) {
            myFragment.updateUserInfo(null);
        }

        if(max.getActivity() instanceof MainActivity) {
            max.getActivity(MainActivity.class).hideBanner();
        }
    }

    @Override
    public void onInit(BaseElement helper) {

        updateUI();

        // A new MyFragment is placed into fl_main through the child fragment manager, once per
        // onInit.
        myFragment = new MyFragment();

        FragmentTransaction transaction = getChildFragmentManager().m();
        transaction.n(R.id.fl_main, myFragment);
        transaction.g();

    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_my;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        updateUI();
    }
}
