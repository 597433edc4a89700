/*
 * Shows a tutorial screen whose tabs are the child categories of one fixed parent category. onInit
 * takes the article manager from ManagerLocator and then calls loadCategorys. That method fetches
 * the categories and builds one title and one fragment per category, in the same order. It hands
 * both lists to the pager and then links the tab strip to the pager. getLeftFragment supplies a
 * MyV1Fragment and keeps it in myFragment.
 */
package com.mimevan.word.main.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.fragment.CategoryListFragment;
import com.mimevan.word.main.fragment.LessonListFragment;
import com.mimevan.word.main.fragment.MyV1Fragment;
import com.mimevan.word.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.widget.base.MQFragmentScrollable;

public class PSMainActivity extends BaseMainActivity {

    @MQBindElement(R.id.tl_main)
    ProElement tlMain;

    @MQBindElement(R.id.vp_main)
    ProElement vpMain;

    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Holds the loaded categories; stays null until the first successful load.
     */
    private List<CategoryModel> mCategorys;

    i8.ArticleManager articleManager;

    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(PSMainActivity.class);
    }

    MyV1Fragment myFragment;

    @Override
    public Fragment getLeftFragment() {

        myFragment = new MyV1Fragment();
        return myFragment;
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_ps_main;
    }

    /**
     * Needs articleManager to be set first, which is why onInit assigns it before this call.
     * Loading closes as soon as the response arrives, whether it succeeded or not.
     */
    void loadCategorys() {
        $.openLoading();
        articleManager.loadChildCategories("27", new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult response) {
                $.closeLoading();
                if (response.succeeded()) {
                    mCategorys = response.dataAs(List.class);
                    List<String> titles = new ArrayList<>();
                    for (CategoryModel categoryModel : mCategorys) {
                        titles.add(categoryModel.getName());

                        // The category with id 17 gets a LessonListFragment; every other category
                        // gets a CategoryListFragment built from its id, so titles and fragments
                        // stay index-aligned.
                        if(categoryModel.getId() == Integer.parseInt("17")) {
                            mFragments.add(new LessonListFragment());
                        } else {
                            mFragments.add(CategoryListFragment.instance(categoryModel.getId()));
                        }
                    }
                    vpMain.toView(MQFragmentScrollable.class).setFragments(mFragments, titles, 0);
                    // This runs after setFragments, so the tab strip is built from a pager that
                    // already holds its pages and titles.
                    tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));
                } else {
                    $.toast(response.messageOrData());
                }
            }
        });
    }

    @Override
    protected void onInit() {
        articleManager = com.mimevan.word.manager.ManagerLocator.forContext($).articles();

        showNavBar("PS教程", true);
        loadCategorys();
    }
}
