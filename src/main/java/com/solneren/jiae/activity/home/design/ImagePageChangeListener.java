/*
 * Keeps the details screen's indicator text in step with the image pager, showing the one-based
 * current page over the adapter's page count.
 */
package com.solneren.jiae.activity.home.design;

import android.support.v4.view.ViewPager;

final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final DesignDetailsActivity activity;

    ImagePageChangeListener(DesignDetailsActivity details) {
        activity = details;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Uses the pager's current item rather than the position argument; on the third of five
        // images the text becomes "3/5".
        activity.indicatorView.setText(String
                .format("%d/%d", activity.pager.getCurrentItem() + 1, activity.pager.getAdapter().getCount()));
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
