/*
 * Builds a row of article-category tabs. onInit gets the ArticleManager and requests the
 * categories for a fixed comma-separated id list. The callback turns each returned Category into a
 * CategoryListFragment, hands them to the pager, and attaches the sliding tab strip. updateUI sets
 * the nav bar title with no icons and hides the main activity's banner; it runs on init and again
 * each time the fragment becomes visible.
 */
package com.mimevan.word.app.fragment.main;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.activity.main.MainActivity;
import com.mimevan.word.app.fragment.base.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

import max.main.BaseElement;
import max.main.android.widget.MFragmentScrollable;

import api.ApiResult;
import app.action.ArticleManager;
import callback.ResultCallback;
import model.Category;

public class HomeTabJiqiaoListFragment extends BaseFragment2 {
    Element tl_jiqiao_main, vp_jiqiao_main;
    ArticleManager articleManager;
    private List<Category> mCategorys;
    /**
     * Filled in category order by the load callback, so each fragment's index matches its title in
     * the titles list.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    void loadCategorys() {
        max.openLoading();
        articleManager.loadCategories("157,67,87", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The loading overlay is closed before success is checked, so it is dismissed on
                // failure too.
                max.closeLoading();
                if (result.isSuccess()) {
                    // A successful result with no data leaves the pager empty and shows no toast.
                    if(result.hasData()) {
                        mCategorys = result.getData(List.class);

                        List<String> titles = new ArrayList();
                        int i = 0;
                        for (Category cat : mCategorys) {
                            titles.add(cat.getName());
                            // The id is turned into a string by concatenation, and every tab
                            // passes true as the second argument.
                            CategoryListFragment categoryListFragment = CategoryListFragment.instance("" + cat.getId(), true);
                            // the first tab loads right away, the others when shown
                            if(i == 0) {
                                categoryListFragment.setLazyLoading(false);
                            }
                            mFragments.add(categoryListFragment);
                            i++;
                        }

                        // The pager starts at index 0, the one tab whose lazy loading was turned
                        // off.
                        vp_jiqiao_main.toView(MFragmentScrollable.class).setFragments(mFragments, titles, 0);

                        // The strip is attached only after the pager has its fragments, because it
                        // builds its tabs from the pager's content.
                        tl_jiqiao_main.toView(SlidingTabLayout.class).setViewPager(vp_jiqiao_main.toView(ViewPager.class));
                    }
                } else {
                    max.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onInit(BaseElement helper) {
        articleManager = ArticleManager.instance(max);
        loadCategorys();
        // Runs at once, without waiting for the category request to return.
        updateUI();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_home_jiqiao_list;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        updateUI();
    }

    void updateUI() {
        getBaseActivity().showNavBar("小技巧", false);
        getBaseActivity().getNavBar().clearIcons();

        // The instanceof guard keeps the typed lookup from running when the host is some other
        // activity.
        if(max.getActivity() instanceof MainActivity) {
            max.getActivity(MainActivity.class).hideBanner();
        }
    }
}
