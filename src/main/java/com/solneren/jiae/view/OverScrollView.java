/*
 * A ScrollView with rubber-band over-scrolling at its top and bottom edges. On attach it moves its
 * single child into an OverScrollWarpLayout, and the pull is shown by scrolling that wrapper's
 * content rather than the ScrollView itself. Touch handling keeps a signed overScrollOffset:
 * positive past the bottom, negative past the top, damped and capped. Release or a direction
 * reversal calls springBack. A fling that hits an edge while no finger is down is bounced using
 * the distance saved in fling().
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {

    public static interface PullListener {
    }

    public static interface ScrollChangeListener {
    }

    public static interface TouchStateListener {
    }

    private boolean overScrollEnabled;
    private int overScrollThreshold;

    /**
     * Accumulated pull in pixels. It is positive when the finger drags upward at the bottom edge
     * and negative when it drags downward at the top, and it is reset to 0 on release.
     */
    private int overScrollOffset;
    private int activePointerId;
    /**
     * Bounce distance taken from the last fling's velocity, used once by onOverScrolled and then
     * cleared.
     */
    private int flingDistance;

    /**
     * Y of the tracked pointer at the previous event; each move is measured from it.
     */
    private float lastY;
    private boolean dragging;
    private boolean mayOverScroll;
    private boolean hasOverScrolled;
    private boolean scrollLocked;
    private boolean touching;

    private PullListener pullListener;
    private ScrollChangeListener scrollChangeListener;
    private TouchStateListener touchStateListener;

    /**
     * Created lazily on first attach; every edge check and every bounce goes through it, so none
     * of them may run before attach.
     */
    private OverScrollWarpLayout warpLayout;

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.overScrollEnabled = true;
        this.activePointerId = -1;
        this.mayOverScroll = true;
        this.overScrollThreshold = 120;

        // setOverScrollMode exists from API 9, and ViewCompat covers older versions. The platform
        // glow is turned off because this view draws its own bounce.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            ViewCompat.setOverScrollMode(this, ViewCompat.OVER_SCROLL_NEVER);
        }
    }

    /**
     * When the content is no taller than the view, scrollY is 0 and the sum equals the wrapper
     * height, so both top and bottom are true at once.
     */
    private boolean isAtEdge() {
        return isAtTop() || isAtBottom();
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }

    private boolean isAtBottom() {
        return getScrollY() + getHeight() == warpLayout.getHeight();
    }

    /**
     * super.computeScroll, which advances the ScrollView's own fling, runs only while scrollLocked
     * is false.
     */
    public void computeScroll() {
        if (!scrollLocked)
            super.computeScroll();
    }

    public void fling(int velocityY) {
        // Integer arithmetic reduces this to velocity/100, for example 3000 gives 30 and -250
        // gives -2.
        flingDistance = (velocityY * 50) / 5000;
        super.fling(velocityY);
    }

    /**
     * The existing child is detached, placed inside the wrapper, and the wrapper is added back as
     * the only child. The null check keeps a second attach from wrapping twice.
     */
    protected void onAttachedToWindow() {
        setFillViewport(true);
        if (warpLayout == null) {
            View child = getChildAt(0);
            warpLayout = new OverScrollWarpLayout(getContext());
            removeAllViews();
            warpLayout.addView(child);
            addView(warpLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        super.onAttachedToWindow();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean res;
        if (!overScrollEnabled) {
            res = super.onInterceptTouchEvent(event);
        } else {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Dragging is armed only when the touch starts at an edge; a touch starting
                // mid-content never over-scrolls.
                if (isAtEdge()) {
                    dragging = true;
                    lastY = (int) event.getY();
                    activePointerId = event.getPointerId(0);
                }
                res = super.onInterceptTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved more than 20px from the down point, the gesture is
                // taken from the children. If the content has already left the edge by then,
                // dragging is dropped for later moves.
                if (dragging && Math.abs(event.getY() - lastY) > 20F) {
                    if (!isAtEdge())
                        dragging = false;
                    res = true;
                } else {
                    res = super.onInterceptTouchEvent(event);
                    break;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    dragging = false;
                res = super.onInterceptTouchEvent(event);
                break;

            default:
                res = super.onInterceptTouchEvent(event);
                break;
            }
        }
        return res;
    }

    /**
     * hasOverScrolled latches on the first non-zero over-scroll report while mayOverScroll is set.
     */
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (mayOverScroll && !hasOverScrolled && scrollY != 0) {
            hasOverScrolled = true;
        }
        // A fling clamped at an edge with no finger down scrolls the wrapper by flingDistance,
        // queues the spring back to 0, and clears the distance so the same fling bounces only
        // once.
        if (clampedY && !touching && hasOverScrolled) {
            warpLayout.smoothScrollBy(0, flingDistance);
            warpLayout.springBack();
            flingDistance = 0;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollChangeListener != null && overScrollOffset == 0) {
            ScrollChangeListener listener = scrollChangeListener;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean res;
        touching = true;
        // touching stays true for the whole gesture and is cleared on up or cancel, so
        // onOverScrolled can tell a fling from a drag.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (touchStateListener != null) {
                TouchStateListener listener = touchStateListener;
            }
            touching = false;
        }

        if (!overScrollEnabled)
            res = super.onTouchEvent(event);
        else if (!isAtEdge()) {
            lastY = (int) event.getY();
            res = super.onTouchEvent(event);
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release always returns the wrapper to 0. The offset is compared with
                // overScrollThreshold (120) only when the pull ended at the matching edge.
                warpLayout.springBack();
                if (pullListener != null) {
                    if (overScrollOffset > overScrollThreshold && isAtBottom()) {
                        PullListener listener = pullListener;
                    }
                    if (overScrollOffset < -overScrollThreshold && isAtTop()) {
                        PullListener listener = pullListener;
                    }
                }
                overScrollOffset = 0;
                dragging = false;
                activePointerId = -1;
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The pointer index is looked up from its id on each event because indexes
                    // shift as other fingers go down or up.
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        float curY = event.getY(pointerIndex);
                        // move is positive when the finger travels up, for example lastY 500 and
                        // curY 540 give move -40.
                        int move = (int) (lastY - curY);
                        lastY = curY;
                        // At 1200px of pull, any further move in the same direction is set to 0;
                        // moves back toward 0 still pass.
                        if (Math.abs(overScrollOffset) >= 1200 && overScrollOffset * move > 0)
                            move = 0;
                        // A move that would carry the offset across 0 (such as offset 10 and move
                        // -15) ends the over-scroll instead of pulling past the other edge.
                        if (overScrollOffset * (overScrollOffset + move) < 0) {
                            warpLayout.springBack();
                            overScrollOffset = 0;
                            break;
                        }
                        // A positive offset is valid only at the bottom and a negative one only at
                        // the top; otherwise the pull is cancelled.
                        if (!isAtBottom() && overScrollOffset > 0 || !isAtTop() && overScrollOffset < 0) {
                            warpLayout.springBack();
                            overScrollOffset = 0;
                            break;
                        }
                        // The compound assignments cast back to int and truncate toward zero.
                        // Continuing a pull keeps a quarter, for example -3 becomes 0. Starting
                        // from 0 keeps an eighth, for example -40 becomes -5.
                        if (overScrollOffset * move > 0)
                            move *= 0.25f;
                        if (overScrollOffset == 0)
                            move *= 0.25f * 0.5f;
                        if (overScrollOffset == 0 && move == 0)
                            break;
                        // Each event adds at most 20px to the offset, whatever the finger speed.
                        if (Math.abs(move) > 20) {
                            if (move > 0)
                                move = 20;
                            else
                                move = -20;
                        }
                        overScrollOffset = overScrollOffset + move;
                        // Pulling up at the top, or down at the bottom, of content longer than the
                        // view is ordinary scrolling. The offset is dropped and the event goes to
                        // super.
                        if (isAtTop() && overScrollOffset > 0 && !isAtBottom()) {
                            overScrollOffset = 0;
                            break;
                        }
                        if (isAtBottom() && overScrollOffset < 0 && !isAtTop()) {
                            overScrollOffset = 0;
                            break;
                        }
                        // The wrapper's content moves by move while the ScrollView itself stays
                        // put.
                        warpLayout.smoothScrollBy(0, move);
                        if (touchStateListener != null) {
                            TouchStateListener listener = touchStateListener;
                            int offset = overScrollOffset;
                        }
                        // Returning true here keeps ScrollView from also scrolling on this move;
                        // every other path falls through to super.onTouchEvent.
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getActionIndex();
                lastY = (int) event.getY(index);
                activePointerId = event.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Index of the lifting finger, decoded from the action's pointer-index bits.
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndex) == activePointerId) {
                    // If the tracked finger lifts, tracking moves to index 1 or 0, whichever
                    // remains, and lastY is reset there to avoid a jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastY = (int) event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                if (activePointerId != -1) {
                    lastY = (int) event.getY(event.findPointerIndex(activePointerId));
                }
                break;
            }

            default:
                break;
            }
            res = super.onTouchEvent(event);
        }
        return res;
    }

    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
