package com.solneren.jiae.view.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.solneren.jiae.R;

/**
 * One button of a swipe menu: background, width in pixels and a title.
 */
public class SwipeMenuItem {

    private final Context context;
    Drawable background;
    int width;
    String title;
    int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Gives the item its default look: the title "删除" in white.
     */
    public void prepare() {
        title = context.getString(R.string.widgets_menu_delete);
        titleColor = Color.WHITE;
    }
}
