/*
 * Shows the user's collections as a paged list of articles with pull-to-refresh and load-more.
 * onInit wraps rvMain in a refresh manager whose listener sends both gestures to load. load asks
 * the collection manager for the refresh manager's current page and page size. The first page
 * decides whether the list or the empty text is visible. The converted posts are then handed back
 * to the refresh manager.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.ArtcileListAdapter;
import com.mimevan.word.main.widget.JPFooterView;
import com.mimevan.word.main.widget.JPHeaderView;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.CollectionModel;


import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class CollectionActivity extends BaseMainActivity {
    @MQBindElement(R.id.rl_main)
    ProElement rlMain;

    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;

    MQRefreshManager<ArtcileListAdapter> refreshManager;

    /**
     * Ten items per page. The value is given to the refresh manager, and load reads it back
     * through getPageSize.
     */
    int pagesize = 10;

    i8.CollectionManager collectionManager;

    public static void open(BaseActivity baseActivity) {
        baseActivity.startActivityAnimate(CollectionActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The id and label here must match the recordEventStart call in onInit.
        ManagerLocator.forContext($).stats().recordEventEnd("400","进入收藏页面");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected void onInit() {
        collectionManager = ManagerLocator.forContext($).collections();

        ManagerLocator.forContext($).stats().recordEventStart("400","进入收藏页面");
        showNavBar("收藏", true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMain.toRecycleView().setLayoutManager(layoutManager);

        // Refresh passes refresh=true and load-more passes false. Neither opens the loading
        // overlay.
        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvMain, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(final MQRefreshManager itemRefreshManager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(final MQRefreshManager itemRefreshManager) {
                load(false, false);
            }
        }, new JPFooterView($.getContext()));

        rlMain.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        refreshManager.getAdapter().setType(176);

        refreshManager.getAdapter().setHideTag(true);

        // The first load is the only one that opens the overlay, and it is a refresh, so its
        // callback closes it again.
        load(true, true);
    }


    /**
     * showLoading opens the overlay, but only a refresh closes it. Callers therefore pass
     * showLoading only together with refresh, as onInit does.
     */
    void load(final boolean showLoading, final boolean refresh) {
        if(showLoading) {
            $.openLoading();
        }

        collectionManager.loadCollections(refreshManager.getPage(), refreshManager.getPageSize(), new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult apiResult) {
                if(refresh) {
                    $.closeLoading();
                }
                if(apiResult.succeeded()) {
                    List<CollectionModel> list = apiResult.dataAs(List.class);
                    if(refresh) {
                        // An empty first page hides rlMain and shows tvEmpty, while a first page
                        // of three items does the reverse. Load-more results never change this
                        // visibility.
                        if(list == null || list.size() == 0) {
                            rlMain.visible($.GONE);
                            tvEmpty.visible($.VISIBLE);
                        }
                        else {
                            rlMain.visible($.VISIBLE);
                            tvEmpty.visible($.GONE);
                        }
                    }
                    // This runs for refresh and load-more alike, after CollectionModel.toPosts
                    // converts the list.
                    refreshManager.loadData(refresh, CollectionModel.toPosts(list));
                }
                else {
                    // A failed refresh shows the empty text and does not report to the refresh
                    // manager. Only a failed load-more calls error, and refresh is false at that
                    // point.
                    if(refresh) {
                        rlMain.visible($.GONE);
                        tvEmpty.visible($.VISIBLE);
                    }
                    else {
                        refreshManager.error(refresh);
                    }
                }
            }
        });
    }
}
