/*
 * A ListView meant to sit inside a scrolling parent. It reports a height tall enough for all rows,
 * and once a gesture drifts sideways past the edge slop it feeds itself a cancel event.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class ScrolListView extends ListView {

    private float downY;
    private float downX;
    /**
     * The platform's edge slop in pixels, scaled for screen density, used as the horizontal drift
     * limit.
     */
    private float edgeSlop;

    public ScrolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch(MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                // 横向滑动超过阈值时按取消事件交给列表处理
                if(Math.abs(x - downX) > edgeSlop) {
                    // A copy is made so the caller's event keeps its real action, and it is
                    // recycled after use.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    boolean intercepted = super.onInterceptTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    return intercepted;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Measure specs keep the mode in the top two bits, so shifting the maximum by 2 gives the
     * largest size that still fits.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，显示全部条目
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
