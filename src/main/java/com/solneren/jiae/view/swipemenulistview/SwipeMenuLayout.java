package com.solneren.jiae.view.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a SwipeMenuListView: the adapter's row view, with the menu laid out to its right.
 * Scrolling the row by up to the menu width reveals the menu.
 */
final class SwipeMenuLayout extends ViewGroup {

    private final SwipeMenuListView listView;
    private View content;
    private LinearLayout menuView;
    private int menuWidth;
    /** View type the current menu was built for, or -1 when there is none. */
    private int menuViewType = -1;
    int position;
    private int viewType;

    SwipeMenuLayout(SwipeMenuListView listView) {
        super(listView.getContext());
        this.listView = listView;
    }

    View getContent() {
        return content;
    }

    /**
     * Puts the adapter's row view for position into this row, closed.
     */
    void bind(View content, int position, int viewType) {
        if (this.content != content) {
            if (this.content != null) {
                removeView(this.content);
            }
            this.content = content;
            addView(content, 0);
        }
        this.position = position;
        this.viewType = viewType;
        setOpenOffset(0);
        if (listView.openLayout == this) {
            listView.openLayout = null;
        }
    }

    /**
     * Builds the menu for this row's view type if needed. False when the row has no menu items.
     */
    boolean prepareMenu() {
        if (menuViewType != viewType) {
            if (menuView != null) {
                removeView(menuView);
                menuView = null;
                menuWidth = 0;
            }
            menuViewType = viewType;
            if (listView.menuCreator != null) {
                SwipeMenu menu = new SwipeMenu(viewType);
                listView.menuCreator.create(menu);
                if (!menu.items.isEmpty()) {
                    menuView = new LinearLayout(getContext());
                    for (int i = 0; i < menu.items.size(); i++) {
                        menuWidth += menu.items.get(i).width;
                        menuView.addView(createItemView(menu.items.get(i), i),
                                new LinearLayout.LayoutParams(menu.items.get(i).width, LayoutParams.MATCH_PARENT));
                    }
                    addView(menuView);
                }
            }
        }
        return menuView != null;
    }

    private View createItemView(SwipeMenuItem item, final int index) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundDrawable(item.background);
        view.setText(item.title);
        view.setTextColor(item.titleColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.onMenuItemClick(SwipeMenuLayout.this, index);
            }
        });
        return view;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    /**
     * Shows offset pixels of the menu, from 0 (closed) to the menu width (open).
     */
    void setOpenOffset(int offset) {
        scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        if (menuView != null) {
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (menuView != null) {
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }
}
