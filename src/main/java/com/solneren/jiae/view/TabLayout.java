/*
 * Builds one TextView tab per page of a ViewPager's adapter in a horizontally scrolling strip and
 * keeps tab selection and the current page in step both ways. setupWithViewPager reads the
 * adapter's count and titles once, so it must be called again after the adapter changes. A single
 * page listener marks the selected tab and scrolls it toward the centre.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solneren.jiae.R;

/**
 * A scrollable row of tabs for a ViewPager: one tab per page titled by getPageTitle. Tapping a tab
 * shows its page, and a page change selects its tab.
 */
public class TabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    /**
     * The pager from the last setupWithViewPager call, kept so its page listener can be removed
     * when another pager is attached.
     */
    private ViewPager viewPager;
    /**
     * One shared instance, so removeOnPageChangeListener can find it again later.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        // The strip wraps its tabs so they can scroll when wider than the view; setFillViewport
        // stretches it when narrower, and the weight of 1 on each tab then spreads them evenly.
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Clears the tab strip; the tabs come with setupWithViewPager.
     */
    public void initTabs() {
        tabStrip.removeAllViews();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Removing the old listener first stops a previous pager from still moving the selection.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // Selected tabs use the primary colour; the empty state set matches every other state.
            ColorStateList textColors = new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                    new int[]{getResources().getColor(R.color.style_color_primary),
                            getResources().getColor(R.color.widgets_tab_text)});
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView tab = new TextView(getContext());
                tab.setText(adapter.getPageTitle(i));
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(padding, 0, padding, 0);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tab.setTextColor(textColors);
                final int position = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TabLayout.this.viewPager.setCurrentItem(position);
                    }
                });
                tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
            }
        }
        viewPager.addOnPageChangeListener(pageListener);
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centres the tab: a 100px tab at left 300 in a 400px view scrolls to 300 - 150 = 150;
            // smoothScrollTo keeps the position within the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
