/*
 * A FrameLayout row that slides its last child sideways with horizontal drags to uncover the other
 * children, which onLayout pins to the right edge. Horizontal movement past the touch slop starts
 * a drag in either onInterceptTouchEvent or onTouchEvent. On release the row snaps open or closed,
 * and the listener hears only real changes of state. A release without a drag closes an open row
 * or clicks the row in the enclosing AdapterView.
 */
package com.solneren.jiae.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Row container whose last child (the surface) slides left to reveal the children behind it,
 * which are laid out against the right edge. A tap on a closed row clicks the row of the
 * enclosing AdapterView; a tap on an open row closes it.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onSwipeOpened(SwipeLayout layout);

        void onSwipeClosed(SwipeLayout layout);
    }

    private SwipeListener swipeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Surface translation when the drag started; each move is applied relative to it and to downX.
     */
    private float startOffset;
    private boolean dragging;
    /**
     * The intended state; onLayout applies it again because the reveal width depends on child
     * widths known only after layout.
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void open() {
        boolean changed = !open;
        open = true;
        if (getChildCount() > 1) {
            getSurfaceView().setTranslationX(-getRevealWidth());
        }
        if (changed && swipeListener != null) {
            swipeListener.onSwipeOpened(this);
        }
    }

    public void close() {
        boolean changed = open;
        open = false;
        if (getChildCount() > 0) {
            getSurfaceView().setTranslationX(0);
        }
        if (changed && swipeListener != null) {
            swipeListener.onSwipeClosed(this);
        }
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * Widest of the hidden children, so each of them is fully uncovered when open; 0 when only the
     * surface exists.
     */
    private int getRevealWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int end = getWidth() - getPaddingRight();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            // Right-aligned to the padded edge, keeping the vertical bounds FrameLayout gave: a
            // 120px child in a 400px row without padding spans 280 to 400.
            child.layout(end - child.getMeasuredWidth(), child.getTop(), end, child.getBottom());
        }
        if (getChildCount() > 1) {
            getSurfaceView().setTranslationX(open ? -getRevealWidth() : 0);
        }
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // Requires a hidden child and movement beyond the slop that is mostly horizontal, so
        // vertical scrolls still reach the parent.
        if (getChildCount() > 1 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            // Resetting downX here keeps the surface from jumping by the slop distance.
            downX = ev.getX();
            startOffset = getSurfaceView().getTranslationX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture away from the child that received
                // the down.
                return startDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev)) {
                    float offset = startOffset + ev.getX() - downX;
                    // Clamped between fully open and closed: with a 120px reveal, an offset of
                    // -150 becomes -120 and +30 becomes 0.
                    getSurfaceView().setTranslationX(Math.max(-getRevealWidth(), Math.min(0, offset)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle();
                } else if (open) {
                    close();
                } else {
                    clickRow();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                dragging = false;
                break;
        }
        // Always returning true keeps move and up events coming after the down.
        return true;
    }

    /**
     * Opens when dragged past half of the revealed width, else closes.
     */
    private void settle() {
        // With a 120px reveal the threshold is 60: released at -70 it opens, at -50 it closes.
        if (-getSurfaceView().getTranslationX() > getRevealWidth() / 2f) {
            open();
        } else {
            close();
        }
    }

    private void clickRow() {
        View row = this;
        ViewParent parent = getParent();
        // Climbs to the direct child of the nearest AdapterView, because this layout may sit
        // inside other views of the list item.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) parent;
            int position = adapterView.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
            }
        } else {
            // Outside any AdapterView, this layout's own click listener handles the click.
            performClick();
        }
    }
}
