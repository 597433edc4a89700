/*
 * Builds a tips screen that shows one CategoryListFragment per category in a swipeable pager, with
 * a sliding tab strip above it. onInit gets the ArticleManager, starts the category request and
 * sets the nav bar. When the request succeeds, the callback creates the page fragments and their
 * titles in category order and hands them to the pager, then binds the tab strip to that pager. A
 * failed request shows its message and leaves the pager empty.
 */
package com.mimevan.word.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.CategoryModel;


import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

public class TabHomeJiqiaoListFragment extends BaseTabFragment {


    @MQBindElement(R.id.vp_jiqiao_main)
    ProElement vp_jiqiao_main;

    /**
     * Page fragments, in the same order as the titles built from mCategorys. This list is appended
     * to on each successful load.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @MQBindElement(R.id.tl_jiqiao_main)
    ProElement tl_jiqiao_main;

    /**
     * Set in onInit before loadCategorys runs, because loadCategorys uses it straight away.
     */
    i8.ArticleManager articleManager;

    private List<CategoryModel> mCategorys;

    @Override
    public int onLayout() {
        return R.layout.fragment_home_jiqiao_list;
    }

    void loadCategorys() {
        $.openLoading();
        // The category ids and the sort order are passed as fixed strings. The loading state
        // opened just above is closed first thing in the callback, whatever the result.
        articleManager.loadCategoryList("87,67,157", "list_order desc", new g8.ManagerCallback() {

            @Override
            public void onResult(f8.ManagerResult result) {
                $.closeLoading();

                if(result.succeeded()) {
                    // This is an unchecked read of the result as a List, and the loop below treats
                    // every element as a CategoryModel.
                    mCategorys = result.dataAs(List.class);

                    List<String> titles = new ArrayList<>();
                    for(CategoryModel categoryModel : mCategorys) {
                        titles.add(categoryModel.getName());
                        mFragments.add(CategoryListFragment.instance(categoryModel.getId(), true));
                    }
                    // The pager gets its fragments and titles before the tab strip is bound to it,
                    // so the strip reads the pages that have just been set. The last argument is
                    // the starting page, 0.
                    vp_jiqiao_main.toView(MQFragmentScrollable.class).setFragments(mFragments, titles, 0);
                    tl_jiqiao_main.toView(SlidingTabLayout.class).setViewPager(vp_jiqiao_main.toView(ViewPager.class));
                }
                else {
                    // On failure the result's message or data is shown as a toast, and the pager
                    // and tabs stay untouched.
                    $
                            .toast(result.messageOrData());
                }
            }
        });
    }

    @Override
    public void onInit(MQElement element) {
        articleManager = com.mimevan.word.manager.ManagerLocator.forContext($).articles();

        loadCategorys();

        initNav();
    }

    /**
     * The nav bar belongs to the hosting activity, so its title and shadow are set again every
     * time this tab becomes visible, not only in onInit.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();
    }

    void initNav() {
        getBaseActivity().showNavBar("小技巧", false);

        getBaseActivity().getNavBar().hideShadow();
    }
}
