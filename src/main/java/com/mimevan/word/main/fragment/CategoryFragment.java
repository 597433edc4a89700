/*
 * Asks the articles manager for the children of category "0" and builds one CategoryListFragment
 * per returned category, with load-more on. It then hands the pages and the category names as
 * titles to the pager, and attaches the tab strip to that pager.
 */
package com.mimevan.word.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.word.R;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

/**
 * The top-level categories as tabs, each showing its posts in a CategoryListFragment.
 */
public class CategoryFragment extends BaseFragment {
    @Override
    public int onLayout() {
        return R.layout.activity_ps_main;
    }

    @Override
    public void onInit(final MQElement root) {
        ManagerLocator.forContext($).articles().loadChildCategories("0", result -> {
            // A failed reply, or any reply arriving after the view is gone, only toasts
            // result.messageOrData() and builds no tabs.
            if (!result.succeeded() || getView() == null) {
                $.toast(result.messageOrData());
                return;
            }
            List<CategoryModel> categories = result.dataAs(List.class);
            List<Fragment> fragments = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (CategoryModel category : categories) {
                titles.add(category.getName());
                // Titles and fragments are filled in the same loop, so index i of both lists
                // belongs to one category.
                fragments.add(CategoryListFragment.instance(category.getId(), true));
            }
            MQFragmentScrollable pager = root.find(R.id.vp_main).toView(MQFragmentScrollable.class);
            pager.setFragments(getChildFragmentManager(), fragments, titles, 0);
            // Runs after setFragments, since the tab strip takes its titles from the pager's
            // adapter.
            root.find(R.id.tl_main).toView(SlidingTabLayout.class).setViewPager(pager);
        });
    }
}
