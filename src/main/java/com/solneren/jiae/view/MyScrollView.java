/*
 * Switches the background of a separately supplied view between a solid colour and a gradient as
 * the scroll position passes the height of a header view. setViews must be called first; until
 * both views are set, scrolling changes no background.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.solneren.jiae.R;

/**
 * 滚动超过头部高度时切换背景的ScrollView
 */
public class MyScrollView extends ScrollView {
	View headerView;
	View backgroundView;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setViews(View headerView, View backgroundView) {
		this.headerView = headerView;
		this.backgroundView = backgroundView;
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The switch happens at exactly the header's height: with a 200px header, scrollY 200
		// gives the solid colour and 199 the gradient.
		if (headerView != null && backgroundView != null)
			if (t >= headerView.getHeight())
				backgroundView.setBackgroundResource(R.color.top_bgcolor);
			else
				backgroundView.setBackgroundResource(R.drawable.gradient_top_bg);
	}
}
