package com.solneren.jiae.view.slider;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One slide of a SliderLayout: an image loaded from a URL, cropped to fill the slide.
 */
public class DefaultSliderView extends ImageView {

    public DefaultSliderView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
