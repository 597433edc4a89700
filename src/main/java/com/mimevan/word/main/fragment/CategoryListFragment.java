package com.mimevan.word.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.ArtcileListAdapter;
import com.mimevan.word.main.widget.JPFooterView;
import com.mimevan.word.main.widget.JPHeaderView;
import com.mimevan.word.manager.ManagerLocator;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

/**
 * The posts of one category, a page at a time (pull to refresh, scroll for more). A tap opens the
 * post's screen. Hosts may put a header of their own above the list and switch the category.
 */
public class CategoryListFragment extends BaseFragment {
    public interface OnSetCustomHeaderViewListener {
        void onSetCustomHeaderView(View headerView);
    }

    @MQBindElement(R.id.rl_list)
    ProElement rlList;

    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    MQRefreshManager<ArtcileListAdapter> refreshManager;

    int pageSize = 10;
    boolean hideHits;
    int customHeaderLayout;
    OnSetCustomHeaderViewListener onSetCustomHeaderViewListener;

    public static CategoryListFragment instance(int categoryId) {
        return instance(categoryId, false);
    }

    /**
     * loadMore: whether scrolling to the end loads the next page.
     */
    public static CategoryListFragment instance(int categoryId, boolean loadMore) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putInt("id", categoryId);
        args.putBoolean("more", loadMore);
        fragment.setArguments(args);
        return fragment;
    }

    public int getCategoryId() {
        return getArguments().getInt("id");
    }

    /** Takes effect with the next load. */
    public void setCategoryId(int categoryId) {
        getArguments().putInt("id", categoryId);
    }

    public void setHideHits(boolean hideHits) {
        this.hideHits = hideHits;
    }

    /** A layout shown above the list, handed to the listener once inflated. */
    public void setCustomHeaderLayout(int layout) {
        customHeaderLayout = layout;
    }

    public void setOnSetCustomHeaderViewListener(OnSetCustomHeaderViewListener listener) {
        onSetCustomHeaderViewListener = listener;
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_category_list;
    }

    @Override
    public void onInit(MQElement root) {
        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvList, pageSize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(false, true, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false, false, true);
            }
        }, new JPFooterView($.getContext()));
        rlList.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));
        rlList.toView(MQRefreshLayout.class).setPullLoadEnable(getArguments().getBoolean("more"));
        refreshManager.getAdapter().setHideHits(hideHits);
        refreshManager.getAdapter().setType(getCategoryId());

        if (customHeaderLayout != 0) {
            MQElement header = $.layoutInflateResId(customHeaderLayout);
            refreshManager.getAdapter().setHeaderElement(header);
            if (onSetCustomHeaderViewListener != null) {
                onSetCustomHeaderViewListener.onSetCustomHeaderView(header.toView());
            }
        }

        load(true, true, true);
    }

    /**
     * Loads the first page (refresh) or the next one. keepList false empties the list at once, so
     * a switched category does not show the old one's posts while its own load.
     */
    public void load(final boolean showLoading, final boolean refresh, boolean keepList) {
        if (refreshManager == null) {
            return;
        }
        final int categoryId = getCategoryId();
        refreshManager.getAdapter().setType(categoryId);
        if (!keepList) {
            refreshManager.getAdapter().setDataSource(new ArrayList<>());
        }
        if (showLoading) {
            $.openLoading();
        }
        ManagerLocator.forContext($).articles().loadArticles(String.valueOf(categoryId), "-1", refresh ? 1 : refreshManager.getPage(), refreshManager.getPageSize(), result -> {
            if (showLoading) {
                $.closeLoading();
            }
            // A reply for a category the host has switched away from is dropped.
            if (categoryId != getCategoryId() || refreshManager == null) {
                return;
            }
            if (result.succeeded()) {
                List list = result.dataAs(List.class);
                refreshManager.loadData(refresh, list);
            } else {
                $.toast(result.messageOrData());
                refreshManager.error(refresh);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshManager = null;
    }
}
