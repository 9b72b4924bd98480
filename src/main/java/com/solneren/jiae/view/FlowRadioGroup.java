/*
 * A RadioGroup whose children flow left to right and wrap onto a new row when the next one would
 * pass the available width. onMeasure sums each child's measured width plus horizontal margins per
 * row to find the widest row and the total of row heights. onLayout then repeats the wrap decision
 * to place children using the measured sizes.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        this(context, null);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        int childLeft = 0;
        int childTop = 0;
        int childWidth = 0;
        int childHeight = 0;

        final int count = getChildCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            MarginLayoutParams layoutParams = (MarginLayoutParams) child
                    .getLayoutParams();
            // A row's first child gets no margin offset. Each later child first skips its own left
            // plus right margin.
            if (childLeft != 0) {
                childLeft = childLeft
                        + layoutParams.leftMargin
                        + layoutParams.rightMargin;
            }
            // Example with width 300 and 100 px children with 10 px side margins: the first child
            // ends at 100 and the second at 120 + 100 = 220. The third would reach 340, so it
            // starts a new row at x 0, moved down by its own height plus top margin.
            if (childLeft + childWidth > width) {
                childLeft = 0;
                childLeft = childLeft + childWidth;
                childTop = childTop + childHeight + layoutParams.topMargin;
            } else {
                childLeft = childLeft + childWidth;
            }
            child.layout(childLeft - childWidth, childTop, childLeft,
                    childTop + childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int parentModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int parentModeHeight = MeasureSpec.getMode(heightMeasureSpec);

        /**
         * 宽度即是父控件给我们提供的尺寸
         * 高度为自身
         */
        int width = 0;
        int height = 0;

        int childWidth = 0;
        int childHeight = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 获得子View的LayoutParams
            MarginLayoutParams layoutParams = (MarginLayoutParams) child
                    .getLayoutParams();

            childWidth = child.getMeasuredWidth() + layoutParams.leftMargin
                    + layoutParams.rightMargin;
            childHeight = child.getMeasuredHeight() + layoutParams.topMargin
                    + layoutParams.bottomMargin;

            // At a row break, the finished row updates the widest width and adds its tallest child
            // to the height, and the current child opens the next row.
            if (lineWidth + childWidth > parentWidthSize) {
                width = Math.max(width, lineWidth);
                height += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last row has no following child to close it, so it is added to width and height
            // here.
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // An EXACTLY spec overrides the computed size in that dimension; other modes keep the flow
        // result.
        width = parentModeWidth == MeasureSpec.EXACTLY ? parentWidthSize
                : width;
        height = parentModeHeight == MeasureSpec.EXACTLY ? parentHeightSize
                : height;
        setMeasuredDimension(width, height);
    }
}
