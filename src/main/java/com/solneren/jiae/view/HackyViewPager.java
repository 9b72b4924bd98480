/*
 * Wraps ViewPager touch handling so that any Exception thrown by the superclass is printed and
 * swallowed instead of propagating.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that catches and ignores exceptions thrown while handling
 * touch events.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context, null);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false means the event is not intercepted, so it continues on to the page
            // children.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            // False reports the event as not consumed after a failure.
            return false;
        }
    }
}
