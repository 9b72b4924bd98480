/*
 * Keeps which list positions have their swipe row open, keyed by position rather than by view, so
 * a reused row view is opened or closed again when rebound. bindView finds the SwipeLayout in a
 * row, records its position, registers this manager as its listener and applies the stored state.
 * The layout's open and close callbacks then update openPositions and pass on to the optional
 * listener. In Single mode an opening clears the set and closes every other bound layout, and
 * setMode resets all state.
 */
package com.solneren.jiae.view.swipe;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the open/closed state of a Swipeable adapter's rows by position, so a recycled row shows
 * the state of the position it is bound to. In Single mode opening a row closes the others.
 */
public class SwipeManager implements SwipeLayout.SwipeListener {

    private SwipeLayout.SwipeListener swipeListener;
    /**
     * Single by default, so only one position stays open until setMode switches it.
     */
    private com.solneren.jiae.view.swipe.util.SwipeListener mode = com.solneren.jiae.view.swipe.util.SwipeListener.Single;
    /**
     * A position stays here after its row view is recycled, and bindView applies it again to
     * whichever layout gets that position.
     */
    private final Set<Integer> openPositions = new HashSet<Integer>();
    /**
     * Row layouts currently bound, with their positions.
     */
    private final Map<SwipeLayout, Integer> positions = new WeakHashMap<SwipeLayout, Integer>();

    public SwipeManager(Swipeable adapter) {
    }

    public void setSwipeListener(SwipeLayout.SwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * Switching mode drops every open position and closes each bound layout, so the new mode
     * starts with all rows closed.
     */
    public void setMode(com.solneren.jiae.view.swipe.util.SwipeListener mode) {
        this.mode = mode;
        openPositions.clear();
        for (SwipeLayout layout : positions.keySet()) {
            layout.close();
        }
    }

    /**
     * Binds the SwipeLayout of a row (the row itself or a view inside it) to a position.
     */
    public void bindView(View row, int position) {
        SwipeLayout layout = findSwipeLayout(row);
        if (layout != null) {
            // A recycled layout's old position is overwritten, so its callbacks now refer to the
            // new position.
            positions.put(layout, position);
            layout.setSwipeListener(this);
            // The state is applied both ways because a reused layout may still show the state of
            // the position it had before.
            if (openPositions.contains(position)) {
                layout.open();
            } else {
                layout.close();
            }
        }
    }

    /**
     * Depth-first search, the view itself first, then children in order; null when the row holds
     * no SwipeLayout.
     */
    private static SwipeLayout findSwipeLayout(View view) {
        if (view instanceof SwipeLayout) {
            return (SwipeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeLayout layout = findSwipeLayout(group.getChildAt(i));
                if (layout != null) {
                    return layout;
                }
            }
        }
        return null;
    }

    @Override
    public void onSwipeOpened(SwipeLayout layout) {
        Integer position = positions.get(layout);
        // Layouts never bound, and a repeated open of an already open position, are not passed on.
        if (position == null || openPositions.contains(position)) {
            return;
        }
        if (mode == com.solneren.jiae.view.swipe.util.SwipeListener.Single) {
            // Cleared before closing the others, so any onSwipeClosed those closings cause finds
            // its position gone and is not passed on.
            openPositions.clear();
            for (SwipeLayout other : positions.keySet()) {
                if (other != layout) {
                    other.close();
                }
            }
        }
        // Example: with position 3 open, opening row 7 leaves {7} in Single mode and {3, 7} in
        // Multiple.
        openPositions.add(position);
        if (swipeListener != null) {
            swipeListener.onSwipeOpened(layout);
        }
    }

    @Override
    public void onSwipeClosed(SwipeLayout layout) {
        Integer position = positions.get(layout);
        // remove returns false for a position that was not open, which drops repeated close
        // callbacks.
        if (position == null || !openPositions.remove(position)) {
            return;
        }
        if (swipeListener != null) {
            swipeListener.onSwipeClosed(layout);
        }
    }
}
