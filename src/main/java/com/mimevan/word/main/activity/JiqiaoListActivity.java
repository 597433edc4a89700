/*
 * Hosts a CategoryListFragment for the category whose id and title arrive as extras. The title is
 * shown in the nav bar.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.mimevan.word.R;
import com.mimevan.word.main.fragment.CategoryListFragment;

import m.query.main.MQManager;

public class JiqiaoListActivity extends BaseMainActivity {

    public static void open(MQManager $, String categoryId, String categoryTitle) {
        Intent intent = new Intent($.getContext(), JiqiaoListActivity.class);
        intent.putExtra("id", categoryId);
        intent.putExtra("title", categoryTitle);
        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected void onInit() {
        String title = getIntent().getStringExtra("title");
        // A blank or missing title falls back to the default label.
        if($.util().str().isBlank(title)) title = "列表";
        showNavBar(title, true);

        String id = getIntent().getStringExtra("id");

        // Integer.parseInt throws NumberFormatException if the id extra is missing or not numeric.
        // For example, "12" becomes 12.
        CategoryListFragment fragment = CategoryListFragment.instance(Integer.parseInt(id), true);
        FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in fl_main instead of stacking a second one.
        fragmentTransaction.replace(R.id.fl_main, fragment);
        fragmentTransaction.commit();

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_jiqiao_list;
    }
}
