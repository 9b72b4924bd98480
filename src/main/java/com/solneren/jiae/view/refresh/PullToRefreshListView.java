package com.solneren.jiae.view.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solneren.jiae.R;

/**
 * A ListView with pull-down refresh and load more at the end of the list. While load more is
 * enabled and no load or refresh runs, reaching the last row shows a footer and calls
 * OnPullRefreshListener.onLoadMore() once. The load ends on onLoadMoreComplete, onLoadMoreError,
 * setRefreshing(false) or setLoadMoreEnabled. The next load waits until the list has left its end or
 * its rows have changed, so the layout that ending a load causes does not start another one. The
 * inner list gets no header views.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private final ListView listView;
    private final View footerView;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private boolean waitForNewEnd;
    private ListAdapter observedAdapter;

    private final DataSetObserver rowsObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            waitForNewEnd = false;
        }

        @Override
        public void onInvalidated() {
            waitForNewEnd = false;
        }
    };

    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted from onScroll, which runs inside a layout pass. The load may have been
            // ended in between.
            if (loadingMore) {
                listView.addFooterView(footerView, null, false);
                if (pullRefreshListener != null) {
                    pullRefreshListener.onLoadMore();
                }
            }
        }
    };

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText(R.string.str_loading);
        text.setPadding(padding, 0, 0, 0);
        footer.addView(text);
        footerView = footer;
    }

    @Override
    public ListView getRefreshableView() {
        return listView;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        endLoadMore();
    }

    public void onLoadMoreComplete() {
        endLoadMore();
    }

    public void onLoadMoreError() {
        endLoadMore();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            endLoadMore();
        }
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * The listener gets every scroll callback of the inner list; end detection keeps running.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    private void endLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            removeCallbacks(loadMoreRunnable);
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The list has left its end when its last row, above the footer, is out of view.
        if (firstVisibleItem + visibleItemCount < totalItemCount - listView.getFooterViewsCount()) {
            waitForNewEnd = false;
        }
        // The last row is visible and the list holds rows besides headers and footers.
        if (loadMoreEnabled && !loadingMore && !isRefreshing() && !waitForNewEnd
                && totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            observeRows();
            waitForNewEnd = true;
            loadingMore = true;
            post(loadMoreRunnable);
        }
    }

    /** Watches the rows of the list's current adapter, which a footer may have wrapped. */
    private void observeRows() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(rowsObserver);
            }
            adapter.registerDataSetObserver(rowsObserver);
            observedAdapter = adapter;
        }
    }
}
