/*
 * Base fragment for a single pull-to-refresh list, tied to the fragment's view lifecycle rather
 * than the activity's. onCreateView inflates the list layout, onViewCreated runs initViews to look
 * up the views and then wires both refresh listeners, and onDestroyView drops the views so that
 * the next view is looked up again. Results arrive through onSuccess, onError and onRequestFinish,
 * each ignored once the fragment is no longer added. Code 200 reloads from page 1 and code 300
 * advances pageIndex. initData is sealed as a no-op, so starting a request does no preparation
 * here.
 */
package com.solneren.jiae;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solneren.jiae.adapter.AppBaseAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.view.refresh.PullToRefreshBase;
import com.solneren.jiae.view.refresh.PullToRefreshListView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 所有带有list 列表的 fragment 的 基类
 */
public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PullToRefreshBase.OnPullRefreshListener {
    PullToRefreshListView pullToRefreshView;
    ListView listView;
    View emptyView;
    TextView emptyTextView;
    View progressContainer;
    ImageView progressImage;
    View listContainer;
    /**
     * True while the list container is visible; initViews sets it to true so that its first switch
     * to the progress panel takes effect.
     */
    boolean contentShown;
    /**
     * May be set before the view exists; initViews binds it once the list has been found.
     */
    ListAdapter adapter;
    protected final AtomicInteger pageIndex = new AtomicInteger(1);
    private final Handler handler = new Handler();
    /**
     * Posted by initViews on each view lookup and removed in onDestroyView, because it reads
     * listView, which is null after that.
     */
    private final Runnable focusRunnable = new FragmentListFocusRunnable(this);
    private final AdapterView.OnItemClickListener itemClickListener = new FragmentItemClickListener(this);

    private void setContentShown(boolean shown, boolean animate) {
        // Looks views up first so this works before onViewCreated as long as getView() is
        // non-null. The nested call made from initViews returns at once, because listView is
        // already set by then.
        initViews();
        if (progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (contentShown != shown) {
            contentShown = shown;
            if (shown) {
                if (animate) {
                    progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            android.R.anim.fade_out));
                    listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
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
                    progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            android.R.anim.fade_in));
                    listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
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

    private void initViews() {
        // listView doubles as the flag for found views: it is null before the first lookup and
        // again after onDestroyView, so each new view is searched.
        if (listView == null) {
            View root = getView();
            if (root == null) {
                throw new IllegalStateException("Content view not yet created");
            }
            emptyView = root.findViewById(android.R.id.empty);
            emptyTextView = (TextView) root.findViewById(R.id.txt_empty);
            progressContainer = root.findViewById(R.id.progressContainer);
            progressImage = (ImageView) root.findViewById(android.R.id.progress);
            listContainer = root.findViewById(R.id.listContainer);
            pullToRefreshView = (PullToRefreshListView) root.findViewById(R.id.refreshView);
            // The layout must contain a PullToRefreshListView with id refreshView, or this line
            // throws.
            listView = pullToRefreshView.getRefreshableView();
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
            contentShown = true;
            listView.setOnItemClickListener(itemClickListener);
            // A stored adapter is rebound through setListAdapter with the field cleared first, so
            // hadAdapter is false and the list is revealed. Without an adapter, the progress panel
            // shows until data arrives.
            if (adapter != null) {
                ListAdapter adapter = this.adapter;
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
        }
    }

    /**
     * The request handlers call initData at every request start; list fragments do nothing there,
     * and subclasses cannot change that.
     */
    @Override
    protected final void initData() {
    }

    @Override
    protected final void onRequestFinish(int requestCode) {
        super.onRequestFinish(requestCode);
        // isAdded drops callbacks that arrive after the fragment is detached, when its views may
        // already be gone.
        if (isAdded()) {
            if (requestCode == 200 || requestCode == 300) {
                // Also calls hideProgress on activity, then reveals the list and stops the refresh
                // indicator.
                activity.hideProgress();
                setContentShown(true, true);
                pullToRefreshView.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onSuccess(int requestCode, BaseRespData data) {
        super.onSuccess(requestCode, data);
        if (isAdded()) {
            if (requestCode == 200) {
                // The field is a plain ListAdapter, so only an AppBaseAdapter can be cleared. Any
                // other adapter keeps its rows on a reload, while pageIndex still resets to 1.
                if (adapter instanceof AppBaseAdapter) {
                    ((AppBaseAdapter<?>) adapter).clear();
                }
                pageIndex.set(1);
            } else if (requestCode == 300) {
                pageIndex.incrementAndGet();
            }
        }
    }

    public void onListItemClick(AdapterView<?> l, View v, int position, long id) {
    }

    /**
     * Stores the adapter and binds it when the list exists. The first adapter set while the
     * progress panel shows reveals the list, animated only when the view is attached to a window.
     */
    public final void setListAdapter(ListAdapter adapter) {
        boolean hadAdapter = this.adapter != null;
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            if (!contentShown && !hadAdapter) {
                setContentShown(true, getView().getWindowToken() != null);
            }
        }
    }

    @Override
    protected final void onError(int requestCode, BaseRespData data) {
        super.onError(requestCode, data);
        if (isAdded()) {
            if (requestCode == 300) {
                pullToRefreshView.onLoadMoreError();
            } else if (requestCode == 200) {
                // A failed 200 stops the refresh indicator right away and disables load-more; a
                // failed 300 only reports the load-more error.
                pullToRefreshView.setRefreshing(false);
                pullToRefreshView.setLoadMoreEnabled(false);
            }
        }
    }

    public final PullToRefreshListView getRefreshView() {
        return pullToRefreshView;
    }

    public final ListView getListView() {
        return listView;
    }

    public final void showLoading() {
        setContentShown(false, true);
    }

    public final void startRefresh() {
        // Does nothing before the view exists or while a refresh is running. Otherwise it shows
        // the progress panel, starts the indicator and calls onRefresh itself.
        if (pullToRefreshView != null) {
            if (!pullToRefreshView.isRefreshing()) {
                setContentShown(false, true);
                pullToRefreshView.setRefreshing(true);
                this.onRefresh();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging and drops the view references so initViews searches again for the next
        // view; removing focusRunnable stops a pending post from reading the null listView.
        pageIndex.set(1);
        handler.removeCallbacks(focusRunnable);
        listView = null;
        contentShown = false;
        listContainer = null;
        progressContainer = null;
        emptyView = null;
        pullToRefreshView = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run first, because it is what fills pullToRefreshView.
        initViews();
        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setOnPullRefreshListener(this);
    }
}
