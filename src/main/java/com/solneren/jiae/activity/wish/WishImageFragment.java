/*
 * Shows one wish image full-screen with pinch zoom and its tag text below. newInstance stores the
 * WishImageInfo in the arguments under "item", and onCreate reads it back and builds the loading
 * options. onViewCreated wires the zoom attacher, starts the load with a listener that drives the
 * progress bar and refits the zoom, and sets a tap listener that toggles the host's bars.
 * onDestroyView stops the load before dropping the bitmap and the attacher.
 */
package com.solneren.jiae.activity.wish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solneren.jiae.BaseFragment;
import com.solneren.jiae.R;
import com.solneren.jiae.model.WishImageInfo;
import com.solneren.jiae.view.photoview.PhotoView;
import com.solneren.jiae.view.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class WishImageFragment extends BaseFragment
{
    public static WishImageFragment newInstance(WishImageInfo wishItem)
    {
        WishImageFragment fragment = new WishImageFragment();
        Bundle bundle = new Bundle();
        // Arguments survive fragment re-creation, so the item is read back from them in onCreate
        // rather than passed through a constructor.
        bundle.putSerializable("item", wishItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without an "item" argument imageInfo stays null and onViewCreated loads nothing.
        if (bundle != null && bundle.containsKey("item"))
        {
            imageInfo = (WishImageInfo) bundle.getSerializable("item");
        }

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .cacheInMemory(false)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_wish_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        photoView = (PhotoView) view.findViewById(R.id.img_wish_image);
        progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
        // The attacher must exist before the load starts, because the load listener calls update
        // on it.
        photoViewAttacher = new PhotoViewAttacher(photoView, (byte) 0);
        photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        descView = (TextView) view.findViewById(R.id.txt_wish_desc);
        if (imageInfo != null)
        {
            // The image loads asynchronously; WishImageLoadListener shows and hides progressBar
            // and refits the attacher when the bitmap arrives or the load fails.
            ImageLoader.getInstance().displayImage(imageInfo.imageUrl, photoView, imageOptions, new WishImageLoadListener(this));
            descView.setText(imageInfo.customTag);
        }
        // The tap listener is set even when no image was given.
        photoViewAttacher.setOnViewTapListener(new WishImageTapListener(this));
    }

    @Override
    public void onDestroyView()
    {
        // The pending load is cancelled first so no callback writes to the view or attacher after
        // they are torn down.
        ImageLoader.getInstance().cancelDisplayTask(photoView);
        photoView.setImageBitmap(null);
        photoViewAttacher.cleanup();
        super.onDestroyView();
    }

    private PhotoView photoView;
    /**
     * progressBar and photoViewAttacher are package-private so the load and tap listener classes
     * can reach them.
     */
    ProgressBar progressBar;
    private DisplayImageOptions imageOptions;
    private TextView descView;
    PhotoViewAttacher photoViewAttacher;
    private WishImageInfo imageInfo;
}
