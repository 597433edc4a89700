/*
 * Shows the Office tips list screen. open starts it with the animated launch of the current
 * BaseActivity. onInit shows a back-enabled nav bar titled "Office小技巧" and puts a
 * TabHomeJiqiaoListFragment into the fl_main container, replacing anything already there.
 */
package com.mimevan.word.main.activity;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.word.R;
import com.mimevan.word.main.fragment.TabHomeJiqiaoListFragment;

import m.query.main.MQManager;

public class OfficeJiqiaoListActivity extends BaseMainActivity {

    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(OfficeJiqiaoListActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_office_jiqiao_list;
    }

    @Override
    protected void onInit() {
        showNavBar("Office小技巧", true);


        TabHomeJiqiaoListFragment fragment = new TabHomeJiqiaoListFragment();

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fl_main, fragment);
        trans.commit();
    }
}
