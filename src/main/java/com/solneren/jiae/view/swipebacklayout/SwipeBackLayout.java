package com.solneren.jiae.view.swipebacklayout;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the activity's whole window content. A drag that starts at the left edge moves the
 * content with the finger; released past a third of the width, it finishes the activity, else the
 * content returns. Edge flag 0 turns the swipe off.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final int EDGE_LEFT = 1;

    private final Activity activity;
    private final int edgeSize;
    private final int touchSlop;
    private int edgeFlag;
    private View content;
    private float downX;
    private float downY;
    private boolean atEdge;
    private boolean dragging;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * Turns on the default edge, the left one.
     */
    public void setup() {
        edgeFlag = EDGE_LEFT;
    }

    public void setEdgeFlag(int edgeFlag) {
        this.edgeFlag = edgeFlag;
    }

    /**
     * Moves the window's content into this layout and this layout into the window.
     */
    void attachToActivity() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (atEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            downX = ev.getX();
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                atEdge = content != null && (edgeFlag & EDGE_LEFT) != 0 && downX < edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return atEdge;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev)) {
                    content.setTranslationX(Math.max(0, ev.getX() - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationX() > getWidth() / 3f) {
                        activity.finish();
                    } else {
                        content.setTranslationX(0);
                    }
                }
                dragging = false;
                break;
        }
        return true;
    }
}
