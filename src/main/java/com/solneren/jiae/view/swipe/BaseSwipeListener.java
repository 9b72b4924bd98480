package com.solneren.jiae.view.swipe;

/**
 * SwipeLayout.SwipeListener with empty callbacks; subclasses override the ones they need.
 */
public class BaseSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onSwipeOpened(SwipeLayout layout) {
    }

    @Override
    public void onSwipeClosed(SwipeLayout layout) {
    }
}
