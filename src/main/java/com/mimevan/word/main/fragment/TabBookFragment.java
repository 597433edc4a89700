/*
 * Places a new CategoryFragment into fl_main through the child fragment manager, so the nested
 * fragment lives and dies with this tab; commit schedules the change rather than applying it at
 * once.
 */
package com.mimevan.word.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.word.R;

import m.query.main.MQElement;

public class TabBookFragment extends BaseTabFragment {

    @Override
    public void onInit(MQElement root) {
        FragmentTransaction fragmentTransaction =
                getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_main, new CategoryFragment());
        fragmentTransaction.commit();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_book;
    }
}
