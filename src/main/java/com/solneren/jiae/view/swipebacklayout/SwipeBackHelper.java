package com.solneren.jiae.view.swipebacklayout;

import android.app.Activity;
import android.view.View;

/**
 * Gives an activity swipe-back: create in onCreate (then onActivityCreate), and call
 * onPostCreate from the activity's onPostCreate, once its content is set.
 */
public class SwipeBackHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public View findViewById(int id) {
        return swipeBackLayout.findViewById(id);
    }
}
