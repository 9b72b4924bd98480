/*
 * Base activity for screens that show one pull-to-refresh list, switching between a progress panel
 * and the list container and tracking a page number for paged loading. onCreate sets the shared
 * list layout, and onContentChanged then looks up the views once and wires the adapter, the click
 * listener and both refresh listeners. Request handlers report results through onSuccess, onError
 * and onRequestFinish. Code 200 acts as a reload that clears the adapter and resets pageIndex to
 * 1, and code 300 as a next-page load that increments it. Subclasses supply the refresh callbacks
 * and call setListAdapter.
 */
package com.solneren.jiae;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solneren.jiae.adapter.AppBaseAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.view.refresh.PullToRefreshBase;
import com.solneren.jiae.view.refresh.PullToRefreshListView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 所有带有list 列表的 activity
 * 的 基类
 */
public abstract class BaseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PullToRefreshBase.OnPullRefreshListener {
    protected PullToRefreshListView pullToRefreshView;
    protected ListView listView;
    protected AppBaseAdapter<?> adapter;
    View emptyView;
    TextView emptyTextView;
    View progressContainer;
    ImageView progressImage;
    View listContainer;
    /**
     * True while the list container is visible and the progress panel hidden; setContentShown does
     * nothing when asked for the state already recorded here.
     */
    boolean contentShown;
    /**
     * Page counter starting at 1: reset by a successful 200 request and by onDestroy, incremented
     * by a successful 300 request.
     */
    protected final AtomicInteger pageIndex = new AtomicInteger(1);
    private final Handler handler = new Handler();
    private Runnable focusRunnable = new ListFocusRunnable(this);
    private AdapterView.OnItemClickListener itemClickListener = new ActivityItemClickListener(this);

    /**
     * Swaps visibility between the progress panel and the list container, fading when animate is
     * true, and stops or starts the progress image's frame animation to match. It throws
     * IllegalStateException when the layout has no progress container.
     */
    private void setContentShown(boolean shown, boolean animate) {
        if (progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }

        if (contentShown != shown) {
            contentShown = shown;
            if (shown) {
                if (animate) {
                    progressContainer.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_out));
                    listContainer.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_in));
                } else {
                    progressContainer.clearAnimation();
                    listContainer.clearAnimation();
                }

                if (progressImage != null) {
                    // The progress image's background has to be an AnimationDrawable, or this cast
                    // throws.
                    AnimationDrawable anim = (AnimationDrawable) progressImage.getBackground();
                    if (anim != null) {
                        anim.stop();
                    }
                }

                progressContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);

            } else {
                if (animate) {
                    progressContainer.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_in));
                    listContainer.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_out));
                } else {
                    progressContainer.clearAnimation();
                    listContainer.clearAnimation();
                }
                if (progressImage != null) {
                    AnimationDrawable anim = (AnimationDrawable) progressImage.getBackground();
                    if (anim != null) {
                        anim.start();
                    }
                }

                progressContainer.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void onRequestFinish(int requestCode) {
        super.onRequestFinish(requestCode);
        // Only codes 200 and 300 reveal the list and stop the pull-to-refresh indicator; other
        // request codes leave the list as it is.
        if (requestCode == 200 || requestCode == 300) {
            setContentShown(true, true);
            pullToRefreshView.setRefreshing(false);
        }
    }

    @Override
    protected void onSuccess(int requestCode, BaseRespData data) {
        super.onSuccess(requestCode, data);
        // A successful 200 empties the adapter and restarts paging at 1, so an override that calls
        // super first can then add the fresh rows. A successful 300 moves to the next page, for
        // example from 1 to 2.
        if (requestCode == 200) {
            adapter.clear();
            pageIndex.set(1);
        } else if (requestCode == 300) {
            pageIndex.incrementAndGet();
        }
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * Stores the adapter and binds it when the list already exists; before onContentChanged it is
     * only stored and gets bound there. The first adapter set while the progress panel shows
     * reveals the list, animated only when the window is attached and has a token.
     */
    public final void setListAdapter(AppBaseAdapter<?> adapter) {
        synchronized (this) {
            final boolean hadAdapter = this.adapter != null;
            this.adapter = adapter;
            if (listView != null) {
                listView.setAdapter(adapter);
                if (!contentShown && !hadAdapter) {
                    setContentShown(true, getWindow().getDecorView().getWindowToken() != null);
                }
            }
        }
    }

    @Override
    protected final void onError(int requestCode, BaseRespData data) {
        super.onError(requestCode, data);
        // A failed 300 reports a load-more error to the refresh view, while a failed 200 turns
        // load-more off. The refresh indicator itself is stopped in onRequestFinish.
        if (requestCode == 300) {
            pullToRefreshView.onLoadMoreError();
        } else if (requestCode == 200) {
            pullToRefreshView.setLoadMoreEnabled(false);
        }
    }

    /**
     * 显示 刷新动画
     */
    public final void showListLoading() {
        setContentShown(false, true);
    }

    /**
     * 触发下拉刷新
     */
    public final void startRefresh() {
        if (!pullToRefreshView.isRefreshing()) {//如果此时不是刷新状态
            pullToRefreshView.setRefreshing(true);//开始下来刷新动画
            this.onRefresh();//触发下拉刷新回调
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs after each setContentView; the null check limits view lookup and
        // listener wiring to the first call.
        if (pullToRefreshView == null) {
            pullToRefreshView = (PullToRefreshListView) findViewById(R.id.refreshView);
            listView = pullToRefreshView.getRefreshableView();
            listContainer = findViewById(R.id.listContainer);
            progressContainer = findViewById(R.id.progressContainer);
            progressImage = (ImageView) findViewById(android.R.id.progress);
            emptyView = findViewById(android.R.id.empty);
            emptyTextView = (TextView) findViewById(R.id.txt_empty);
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
            // Starting as shown lets the setContentShown(false, false) call below actually switch
            // to the progress panel, since equal states are ignored.
            contentShown = true;
            listView.setOnItemClickListener(itemClickListener);
            if (adapter != null) {
                // An adapter set before the views existed goes back through setListAdapter with
                // the field cleared, so hadAdapter is false and the list is revealed.
                AppBaseAdapter<?> adapter = this.adapter;
                this.adapter = null;
                setListAdapter(adapter);
            } else {
                // We are starting without an adapter, so assume we won't
                // have our data right away and start with the progress indicator.
                if (progressContainer != null) {
                    setContentShown(false, false);
                }
            }
            handler.post(focusRunnable);
            pullToRefreshView.setOnRefreshListener(this);
            pullToRefreshView.setOnPullRefreshListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets paging and drops the view references; removing focusRunnable keeps a pending post
        // from reading the now null listView.
        pageIndex.set(1);
        handler.removeCallbacks(focusRunnable);
        listView = null;
        contentShown = false;
        listContainer = null;
        progressContainer = null;
        emptyView = null;
        pullToRefreshView = null;
        handler.removeCallbacks(focusRunnable);
    }
}
