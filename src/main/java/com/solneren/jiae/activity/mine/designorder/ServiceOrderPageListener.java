/*
 * Refreshes the list on each newly selected page of ServiceOrderActivity's pager. onPageSelected
 * gets the fragment at that position from the activity's pager adapter. It calls startRefresh when
 * that fragment is a BaseListFragment. The scroll callbacks do nothing.
 */
package com.solneren.jiae.activity.mine.designorder;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solneren.jiae.BaseListFragment;

final class ServiceOrderPageListener implements ViewPager.OnPageChangeListener {

    final ServiceOrderActivity activity;

    ServiceOrderPageListener(ServiceOrderActivity serviceOrderActivity) {
        activity = serviceOrderActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        Fragment fragment = activity.pagerAdapter.getItem(position);
        if (fragment instanceof BaseListFragment) ((BaseListFragment) fragment).startRefresh();
    }
}
