/*
 * Page indicator contract: a page-change listener attached to a ViewPager.
 */
package com.solneren.jiae.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
