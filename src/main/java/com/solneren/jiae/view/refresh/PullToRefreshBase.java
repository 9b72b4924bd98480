package com.solneren.jiae.view.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-down refresh (SwipeRefreshLayout) around one refreshable view, plus a load-more callback
 * that subclasses fire when the end of the content is reached.
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    /**
     * Called once each time the end of the content is reached while load more is enabled.
     */
    public interface OnPullRefreshListener {
        void onLoadMore();
    }

    OnPullRefreshListener pullRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getRefreshableView();

    public final void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }
}
