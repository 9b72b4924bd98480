/*
 * Records the station header's height once after layout and stores it on the activity, where
 * onScroll uses it to fade the toolbar; until then headerHeight stays 0.
 */
package com.solneren.jiae.activity.home.design;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

final class StationHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DesignStationActivity activity;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // 获取头部视图布局高度
        activity.headerHeight = activity.headerView.getHeight();
        // Unregisters itself so the height is read only once, calling removeOnGlobalLayoutListener
        // from API 16 and the deprecated removeGlobalOnLayoutListener below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    StationHeaderLayoutListener(DesignStationActivity station) {
        activity = station;
    }
}
