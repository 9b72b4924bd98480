/*
 * Draws one dot per adapter page of an attached ViewPager and fills the dot of the selected page.
 * setViewPager registers this view as a page-change listener and asks for a new layout, and
 * onPageSelected updates currentPage and redraws. Measuring and drawing use the same layout: each
 * dot is two radii wide with two radii of gap, so n dots span 4n - 2 radii.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.solneren.jiae.R;

/**
 * One dot per page of a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three density-independent pixels, so 6 px on a density-2 screen.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(getResources().getColor(R.color.widgets_indicator_page));
        fillPaint.setColor(getResources().getColor(R.color.widgets_indicator_fill));
    }

    /**
     * Follows the given pager; may be called again with the same or another pager.
     */
    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager so it stops notifying this view. view must not be null,
        // because it is used right away.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's current item, not from 0.
        currentPage = viewPager.getCurrentItem();
        // requestLayout is needed because a new page count changes the measured width.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // No pager or no adapter means zero pages, which measures to the padding plus 1 and draws
        // nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // For 3 dots at radius 6 the width is 3*12 + 2*12 = 60 plus padding, plus 1 so truncation
        // to int does not cut a dot. The max keeps zero pages from giving a negative gap, and
        // resolveSize then applies the parent's spec.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * 2 * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dots are 2 radii wide with 2 radii between them, centred in the view.
        float step = 4 * radius;
        float totalWidth = count * 2 * radius + (count - 1) * 2 * radius;
        // left is the first dot's centre: the dots' total width is centred in the padded area,
        // then shifted by one radius. A content width of 100 with 3 dots at radius 6 gives (100 -
        // 60) / 2 + 6 = 26, then 50 and 74.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // The selected dot uses fillPaint; a currentPage outside 0 to count - 1 leaves every
            // dot unfilled.
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection changes the fill, since scroll offsets are ignored, so the filled dot
        // jumps rather than slides.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
