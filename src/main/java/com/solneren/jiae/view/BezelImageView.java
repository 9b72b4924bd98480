package com.solneren.jiae.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round-masked avatar image; the same circle clip as CircleImageView.
 */
public class BezelImageView extends CircleImageView {

    public BezelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
