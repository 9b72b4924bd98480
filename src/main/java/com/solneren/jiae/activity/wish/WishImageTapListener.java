/*
 * Forwards a tap on the zoomable image to WishImagePagerActivity.toggleBars, and ignores it when
 * the fragment's activity is of any other type.
 */
package com.solneren.jiae.activity.wish;

import com.solneren.jiae.view.photoview.PhotoViewAttacher;

final class WishImageTapListener
        implements PhotoViewAttacher.PhotoViewTapListener
{
    final WishImageFragment fragment;

    WishImageTapListener(WishImageFragment wishImageFragment)
    {
        fragment = wishImageFragment;
    }

    @Override
    public final void onViewTap()
    {
        if (fragment.activity instanceof WishImagePagerActivity)
            ((WishImagePagerActivity) fragment.activity).toggleBars();
    }
}
