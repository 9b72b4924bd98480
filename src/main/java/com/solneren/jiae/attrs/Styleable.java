package com.solneren.jiae.attrs;

import com.solneren.jiae.R;

/**
 * LabelViewLayout 的属性（declare-styleable TagCloudView）
 */
public final class Styleable {
    public static final int[] TagCloudView = R.styleable.TagCloudView;
}
