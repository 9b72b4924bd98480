/*
 * A ViewPager that refuses to take over a gesture whose finger comes back up exactly where it went
 * down. This leaves a plain tap to the page's child views as a click.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    private float downY;
    private float downX;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // Float coordinates are compared exactly, so any movement at all sends the up event to
            // the normal ViewPager handling instead.
            if (downX == event.getX() && downY == event.getY()) {
                System.out.println("处理成点击事件");
                return false;
            }
            break;
        }

        return super.onInterceptTouchEvent(event);
    }
}
