/*
 * A tag-cloud container that turns strings into label TextViews and arranges them either as
 * wrapped rows or, when folding is on, as one row followed by an optional 'more' view and an
 * arrow. setLabels creates the labels and tags each one with 1. onMeasure measures them, adds the
 * fold-only extras, and positions every child itself through layoutWrapped or layoutCollapsed,
 * which call child.layout directly. The tag separates labels from the extras.
 */
package com.solneren.jiae.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表
 * 包括折叠和完整展开，并且可以自定义item的布局
 */
public class LabelViewLayout extends ViewGroup {

    private static final String TAG = LabelViewLayout.class.getSimpleName();

    //是否折叠
    private boolean foldEnabled;
    // 列表数据
    private List<String> labels = new ArrayList<>();
    // 容器的宽高
    private int containerWidth, containerHeight;

    private LayoutInflater inflater;

    OnItemClickListener listener;
    // 展开箭头的Width、Height
    private int arrowWidth, arrowHeight;
    //折叠箭头图片
    private int arrowResId;
    //展开箭头
    private ImageView arrowView = null;
    // 更多的文字宽、高
    private int moreWidth = 0, moreHeight = 0;
    /**
     * Both default to true but matter only when foldEnabled is set.
     */
    private boolean moreTextVisible, arrowVisible;
    private String moreText;
    // '更多'或'全部'
    private TextView moreView = null;
    // 字体大小
    private float textSize;
    // 字体颜色
    private int textColor;
    // 背景
    private int labelBackgroundRes;
    // 标签间距: padding, margin
    private int margin, spacing, padding;
    // 是否换行,左右
    private boolean wrapLines;
    //item的布局
    private int itemLayoutRes;

    public LabelViewLayout(Context context) {
        this(context, null);
    }

    public LabelViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads every styling option once. The text size default is 14sp converted to pixels, which
     * setLabels and onMeasure apply with COMPLEX_UNIT_PX so it is not scaled a second time.
     */
    public LabelViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // 集成原生样式
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyleAttr, defStyleAttr);
        // The defaults 6, 8 and 5 are raw pixels, not dp.
        textSize = ta.getDimension(R.styleable.TagCloudView_tcvTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14F, getResources().getDisplayMetrics()));
        textColor = ta.getColor(R.styleable.TagCloudView_tcvTextColor, Color.WHITE);
        labelBackgroundRes = ta.getResourceId(R.styleable.TagCloudView_tcvBackground, R.drawable.label_background);
        spacing = ta.getDimensionPixelSize(R.styleable.TagCloudView_tcvSpacing, 6);
        padding = ta.getDimensionPixelSize(R.styleable.TagCloudView_tcvPadding, 8);
        margin = ta.getDimensionPixelSize(R.styleable.TagCloudView_tcvMargin, 5);
        wrapLines = ta.getBoolean(R.styleable.TagCloudView_tcvWrapLines, true);
        arrowResId = ta.getResourceId(R.styleable.TagCloudView_tcvArrowRes, R.drawable.grayarrow);
        foldEnabled = ta.getBoolean(R.styleable.TagCloudView_tcvFold, false);
        arrowVisible = ta.getBoolean(R.styleable.TagCloudView_tcvShowArrow, true);
        moreTextVisible = ta.getBoolean(R.styleable.TagCloudView_tcvShowMoreText, true);
        moreText = ta.getString(R.styleable.TagCloudView_tcvMoreText);
        itemLayoutRes = ta.getResourceId(R.styleable.TagCloudView_tcvItemLayout, R.layout.view_label);
        ta.recycle();
    }

    /**
     * 更新列表
     */
    public final void setLabels(List<String> strings) {
        // Replaces all content: the old labels and every child, fold extras included, are removed
        // before the new list is built. An empty list leaves no children.
        labels.clear();
        removeAllViews();

        labels.addAll(strings);
        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                TextView textView = (TextView) inflater.inflate(itemLayoutRes, null);

                // The styling attributes apply only to the default view_label layout, so a custom
                // item layout keeps its own background, size and colour. In either case the
                // inflated root must be a TextView.
                if (itemLayoutRes == R.layout.view_label) {
                    textView.setBackgroundResource(labelBackgroundRes);
                    //字体大小
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    //字体颜色
                    textView.setTextColor(textColor);
                }
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                textView.setText(labels.get(i));

                // 标记为标签项
                textView.setTag(1);
                // The tag 1 set just above is the marker that onMeasure and layoutCollapsed use to
                // tell labels from the arrow and 'more' views. Each listener receives the label's
                // index in the list.
                textView.setOnClickListener(new LabelItemClickListener(this, i));
                addView(textView);
            }
        }
        postInvalidate();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    /**
     * Because && binds before ||, this returns true for every event when folding is on and
     * wrapping is off, so child views do not get the gesture. Otherwise the default decision
     * applies.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不换行且折叠时拦截所有事件
        return !wrapLines && foldEnabled || super.onInterceptTouchEvent(ev);
    }


    /**
     * Children are positioned during onMeasure, so nothing is done here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
        int actualHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Width always takes the spec size whatever its mode. Height takes the spec size only
        // under EXACTLY.
        containerWidth = actualWidth;
        containerHeight = actualHeight;
        // 测量所有子view，此后可以通过childView的getMeasureHeight()/getMeasureWidth()获取
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        if (foldEnabled) {
            // 先移除上次测量加入的箭头和'更多'（未标记为标签项的子view），避免重复添加
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i).getTag() == null) {
                    // Iterating from the end keeps the indices of views not yet checked valid
                    // while views are removed.
                    removeViewsInLayout(i, 1);
                }
            }
            // 是否添加展开折叠箭头ArrowView
            if (arrowVisible) {
                // A fresh arrow and 'more' view are created on every measure pass to replace those
                // just removed. addViewInLayout appends them after the labels without requesting
                // another layout.
                arrowView = new ImageView(getContext());
                arrowView.setImageResource(arrowResId);
                arrowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                measureChild(arrowView, widthMeasureSpec, heightMeasureSpec);
                arrowWidth = arrowView.getMeasuredWidth();
                arrowHeight = arrowView.getMeasuredHeight();
                addViewInLayout(arrowView, -1, arrowView.getLayoutParams());
            }

            // 是否添加'更多'
            if (moreTextVisible) {
                TextView textView = (TextView) inflater.inflate(itemLayoutRes, null);

                if (itemLayoutRes == R.layout.view_label) {
                    textView.setBackgroundResource(labelBackgroundRes);
                    //字体大小
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    //字体颜色
                    textView.setTextColor(textColor);
                }
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                moreView = textView;
                moreView.setText(moreText != null && !moreText.equals("") ? moreText : " … ");
                measureChild(moreView, widthMeasureSpec, heightMeasureSpec);
                moreHeight = moreView.getMeasuredHeight();
                moreWidth = moreView.getMeasuredWidth();
                addViewInLayout(moreView, -1, moreView.getLayoutParams());
                moreView.setOnClickListener(new LabelMoreClickListener(this));
            }
        }

        // This is the starting bottom edge when there are no children, because both layout helpers
        // overwrite it from the first child's height. With no children and the defaults margin 5
        // and spacing 6, the measured height is 11 px.
        int linePos = margin;

        int fixedHeight;
        if (foldEnabled) {
            fixedHeight = layoutCollapsed(linePos);
        } else {
            fixedHeight = layoutWrapped(0, linePos);
        }

        // 设置控件的大小
        setMeasuredDimension(containerWidth, heightMode == MeasureSpec.EXACTLY ? containerHeight : fixedHeight);
    }

    /**
     * Places children in rows, with lineWidth as the right edge of the current row and linePos as
     * its bottom edge, and returns the total height. With spacing 6, padding 8, margin 5, width
     * 200 and 80x30 labels, the first label goes to x 14..94, y 6..36 and the second to 100..180.
     * The third gives 258 + 14 > 200, so it wraps to x 14..94, y 41..71, and 77 is returned.
     */
    private int layoutWrapped(int lineWidth, int linePos) {
        // 初始化
        int columnPos = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            lineWidth += width + spacing;

            if (i == 0) {
                linePos = height + spacing;
            }

            // Padding and spacing are added to the running width, so a row breaks before its right
            // edge reaches containerWidth.
            if (lineWidth + padding + spacing > containerWidth) {
                // 更新lineWidth
                lineWidth = spacing + width;
                columnPos = spacing;
                // 表示新的一行开始
                linePos += height + margin;
                // A new row moves down by the wrapping child's own height plus margin.
                child.layout(columnPos + padding, linePos - height, columnPos + padding + width, linePos);

            } else {
                child.layout(lineWidth - width + padding, linePos - height, lineWidth + padding, linePos);
            }
        }
        return linePos += spacing;
    }

    /**
     * Lays out one row of labels that stops before the 'more' view and arrow would no longer fit,
     * then positions those two, and returns the row height.
     */
    private int layoutCollapsed(int linePos) {
        int columnPos = spacing;

        // 计算所有字体的最大宽度总和
        int moreMaxWidth = 0;
        // This totals all label widths with spacing, plus padding on both sides. If that fits
        // beside the arrow, nothing is hidden, so moreView is dropped and reserves no width; the
        // view stays a child but is given no position.
        if (getChildCount() == 0) {
            moreMaxWidth = 0;
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                if (child.getTag() != null && Integer.parseInt(child.getTag().toString()) == 1) {
                    moreMaxWidth += child.getMeasuredWidth() + spacing;
                }
            }
            moreMaxWidth += padding * 2;
        }

        if (moreMaxWidth < containerWidth - arrowWidth) {
            moreView = null;
            moreWidth = 0;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // Untagged children (arrow, 'more') are appended after the labels, so when the loop
            // reaches them they also advance columnPos, but they are placed after the loop.
            if (i == 0) {
                columnPos += width;
                linePos = height + spacing;
            } else {
                columnPos += width + padding;
            }

            // child加入自定义标识，便于区别原生LayoutParams
            if (child.getTag() != null && Integer.parseInt(child.getTag().toString()) == 1) {
                // 判断是否需要折叠
                if (columnPos + spacing + padding + spacing + moreWidth + arrowWidth < containerWidth) {
                    // Example with width 300, arrow 24, 'more' 40 and 80 px labels at spacing 6,
                    // padding 8, margin 5: the first right edge is 86, and 86 + 20 + 64 = 170 <
                    // 300, so it is laid out at x 11..91. The second reaches 174 (test 258). The
                    // third would reach 262 (test 346), so columnPos falls back to 176, the loop
                    // stops, and 'more' lands at 187..227.
                    child.layout(columnPos - width + margin, linePos - height, columnPos + margin, linePos);
                } else {
                    // 退回断开的columnPos
                    columnPos -= (spacing + width);
                    break;
                }
            }
        }

        // 添加“更多”
        if (moreView != null) {
            moreView.layout(columnPos + spacing + margin, linePos - moreHeight, columnPos + spacing + moreWidth + margin, linePos);
        }

        // 添加收起箭头ArrowView
        linePos += spacing;
        // linePos now includes one spacing below the row. The arrow is right-aligned, inset by
        // spacing, and vertically centred within 0..linePos; for example, linePos 42 and an arrow
        // height of 20 give y 11..31.
        if (arrowView != null) {
            arrowView.layout(containerWidth - arrowWidth - spacing, (linePos - arrowHeight) / 2, containerWidth - spacing, (linePos - arrowHeight) / 2 + arrowHeight);
        }

        return linePos;

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
