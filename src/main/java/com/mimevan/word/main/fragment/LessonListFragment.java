/*
 * Shows a paged vertical list of articles in a pull-to-refresh layout. onInit gets the article
 * manager, puts a linear layout manager on rvList and builds a refresh manager that owns the
 * adapter, a custom footer and the page counter. A custom header is added, and then the first load
 * runs. Pull-to-refresh and load-more both go through load, which asks the article manager for the
 * page the refresh manager currently reports, ten items at a time, and passes the result to
 * loadData on success or to error on failure.
 */
package com.mimevan.word.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.ArtcileListBigAdapter;
import com.mimevan.word.main.widget.JPFooterView;
import com.mimevan.word.main.widget.JPHeaderView;
import com.mimevan.word.manager.ManagerLocator;


import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class LessonListFragment extends BaseFragment {
    @MQBindElement(R.id.rl_list)
    ProElement rl_list;

    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    MQRefreshManager<ArtcileListBigAdapter> refreshManager;
    i8.ArticleManager articleManager;

    /**
     * Number of articles asked for on each page request.
     */
    int pagesize = 10;

    /**
     * loading shows the blocking dialog, which only the first load uses. Refresh and load-more
     * rely on the list's own header and footer; the refresh manager gives the page to request.
     */
    void load(boolean loading, boolean isRefresh) {
        if(loading) $.openLoading();
        // The two string arguments are always "151" and "-1"; the page is read from the refresh
        // manager at the moment of each call.
        articleManager.loadArticles("151", "-1", refreshManager.getPage(), pagesize, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                // The dialog is closed before the result is checked, so a failed first load does
                // not leave it open.
                if(loading) $.closeLoading();

                if(result.succeeded()){
                    // The raw list from the result goes to the refresh manager unchanged.
                    List articleModels = result.dataAs(List.class);
                    // 请求成功, 加载数据
                    refreshManager.loadData(isRefresh, articleModels);
                }else{
                    // The refresh manager is told which kind of load failed, so it can end the
                    // matching refresh or load-more state.
                    refreshManager.error(isRefresh);
                }
            }
        });
    }

    @Override
    public int onLayout(){
        return R.layout.fragment_lesson_list;
    }


    @Override
    public void onInit(MQElement ctrlView) {
        // Looked up first because the load at the end of onInit calls it.
        articleManager = ManagerLocator.forContext($).articles();

        LinearLayoutManager manager = new LinearLayoutManager($.getContext());
        rvList.toRecycleView().setLayoutManager(manager);

        // 添加 适配器 和 加载更多监听器 和 加载更多视图
        refreshManager = $.createRefreshManager(ArtcileListBigAdapter.class, rvList, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }
        }, new JPFooterView($.getContext()));

        // 自定义Header View
        rl_list.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        // Runs only after refreshManager is assigned, since load reads its page. The first load
        // shows the blocking dialog and counts as a refresh, so the list is filled from scratch.
        load(true, true);
    }
}
