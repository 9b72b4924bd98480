package com.solneren.jiae.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to reveal a menu built by the SwipeMenuCreator for the row's
 * view type. A tap on menu item index calls the OnMenuItemClickListener with the row position;
 * the menu closes unless the listener returns true. Header and footer views get no menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, int index);
    }

    SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startScroll;
    private SwipeMenuLayout touchedLayout;
    /** The row whose menu is open, or null. */
    SwipeMenuLayout openLayout;
    private boolean swiping;
    private boolean scrolledVertically;
    /** True while a gesture that only closed an open menu is being swallowed. */
    private boolean swallowing;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
    }

    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(layout.position, index)) {
            closeMenu();
        }
    }

    void closeMenu() {
        if (openLayout != null) {
            openLayout.setOpenOffset(0);
            openLayout = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                scrolledVertically = false;
                swallowing = false;
                int position = pointToPosition((int) downX, (int) downY);
                View child = getChildAt(position - getFirstVisiblePosition());
                touchedLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                // A touch anywhere but on the open row's menu only closes that menu.
                if (openLayout != null && (touchedLayout != openLayout
                        || downX - openLayout.getLeft() < openLayout.getWidth() - openLayout.getScrollX())) {
                    closeMenu();
                    swallowing = true;
                    return true;
                }
                startScroll = touchedLayout == null ? 0 : touchedLayout.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy >= dx) {
            scrolledVertically = true;
        }
        if (!swiping && !scrolledVertically && dx > touchSlop && dx > dy
                && touchedLayout != null && touchedLayout.prepareMenu()) {
            swiping = true;
            // The list's own press and click handling of this gesture is cancelled.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallowing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowing = false;
            }
            return true;
        }
        if (swiping || (action == MotionEvent.ACTION_MOVE && startSwipe(ev))) {
            if (action == MotionEvent.ACTION_MOVE) {
                touchedLayout.setOpenOffset((int) (startScroll + downX - ev.getX()));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Opens fully when dragged past half of the menu width, else closes.
                if (touchedLayout.getScrollX() > touchedLayout.getMenuWidth() / 2) {
                    touchedLayout.setOpenOffset(touchedLayout.getMenuWidth());
                    openLayout = touchedLayout;
                } else {
                    touchedLayout.setOpenOffset(0);
                    if (openLayout == touchedLayout) {
                        openLayout = null;
                    }
                }
                swiping = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
