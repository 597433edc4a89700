// Replacement of the m.query framework: paging for a RecyclerView list (pull to refresh, load more at the end).
package m.query.manager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.refresh.MQRefreshLayout;

public class MQRefreshManager<A extends MQRecyclerViewAdapter> {
    public interface MQRefreshListener {
        void onRefresh(MQRefreshManager manager);

        void onLoadMore(MQRefreshManager manager);
    }

    public static final int DEFAULT_PAGE_SIZE = 10;

    private final A adapter;
    private final int pageSize;
    private final MQRefreshListener listener;
    private final View footer;
    private MQRefreshLayout layout;
    private int loadedPages;
    private boolean loadingMore, hasMore;

    public MQRefreshManager(MQManager $, Class<A> adapterClass, RecyclerView recycler, int pageSize, MQRefreshListener listener, View footer) {
        try {
            adapter = adapterClass.getConstructor(MQManager.class).newInstance($);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        this.pageSize = pageSize;
        this.listener = listener;
        this.footer = footer;
        if (recycler.getLayoutManager() == null) recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
        recycler.setAdapter(adapter);
        for (ViewParent p = recycler.getParent(); p != null; p = p.getParent()) {
            if (p instanceof MQRefreshLayout) {
                layout = (MQRefreshLayout) p;
                layout.setOnRefresh(() -> {
                    loadingMore = false;
                    listener.onRefresh(this);
                });
                break;
            }
        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && hasMore && !loadingMore && (layout == null || layout.isPullLoadEnable()) && !rv.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onLoadMore(MQRefreshManager.this);
                }
            }
        });
    }

    public A getAdapter() {
        return adapter;
    }

    /** The page to request: 1 for a refresh, the next page while loading more. */
    public int getPage() {
        return loadingMore ? loadedPages + 1 : 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Replaces (refresh) or extends the list; a page shorter than the page size means there is no more. */
    @SuppressWarnings("unchecked")
    public void loadData(boolean refresh, List data) {
        List list = data != null ? data : new ArrayList();
        if (refresh) {
            adapter.setDataSource(new ArrayList(list));
            loadedPages = 1;
        } else {
            adapter.getDataSource().addAll(list);
            loadedPages++;
        }
        hasMore = list.size() >= pageSize;
        finish();
    }

    public void error(boolean refresh) {
        finish();
    }

    private void finish() {
        loadingMore = false;
        if (layout != null) layout.stopRefresh();
        adapter.setFooterView(hasMore && footer != null && (layout == null || layout.isPullLoadEnable()) ? footer : null);
    }
}
