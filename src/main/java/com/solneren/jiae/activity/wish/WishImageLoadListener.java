package com.solneren.jiae.activity.wish;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * onLoadingStarted shows the fragment's progress bar. The other three hide it, and failed and
 * complete also update the attacher so zoom bounds match the new drawable.
 */
final class WishImageLoadListener
        implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
    final WishImageFragment fragment;

    WishImageLoadListener(WishImageFragment wishImageFragment)
    {
        fragment = wishImageFragment;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view)
    {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.photoViewAttacher.update();
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.photoViewAttacher.update();
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view)
    {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
