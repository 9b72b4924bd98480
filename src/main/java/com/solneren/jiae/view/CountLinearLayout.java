/*
 * A quantity stepper: the constructor inflates view_count into this layout, onFinishInflate finds
 * the minus button, plus button and value text and shows minCount, and each click moves the shown
 * number by one between minCount and maxCount. The displayed text is the only store of the current
 * value. getCount and onClick both parse it back, and every accepted change is passed to the
 * registered OnCountChangeListener.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solneren.jiae.R;

/**
 * 个数
 */
public class CountLinearLayout extends LinearLayoutCompat implements View.OnClickListener {
    /**
     * Optional. When null, changes reach the text with no notification. A listener set after
     * onFinishInflate has run misses the initial minCount report.
     */
    private OnCountChangeListener listener;
    private TextView countText;
    private View deleteButton;
    private View plusButton;

    /**
     * 最小值
     */
    private int minCount = 1;
    /**
     * 最大值
     */
    private int maxCount = 100;

    public CountLinearLayout(Context context) {
        this(context, null);
    }

    public CountLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_count, this);
    }

    /**
     * 获取当前值
     */
    public final int getCount() {
        // Empty or non-numeric text yields 0 rather than an exception.
        String text = this.countText.getText().toString();
        int count = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                count = Integer.parseInt(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public final void setOnCountChangeListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_count_delete) {
            String text = countText.getText().toString();
            int count = 0;
            // Text that fails to parse counts as 0, so with the default minCount of 1 the minus
            // button then does nothing.
            try {
                count = Integer.parseInt(text);
            } catch (Exception e) {
            }
            // The comparison is strictly greater, so the value never drops below minCount: 2
            // becomes 1, but at 1 the click is ignored and no listener call is made.
            if (count > minCount) {
                --count;
                countText.setText(String.valueOf(count));
                if (listener != null) {
                    listener.onCountChanged(count);
                }
            }
        } else if (v.getId() == R.id.img_count_plus) {
            String text = countText.getText().toString();
            int count = 0;
            try {
                count = Integer.parseInt(text);
            } catch (Exception e) {

            }
            // A click at 99 gives 100, and at maxCount 100 it is ignored. Unparseable text starts
            // from 0, so the first click shows 1.
            if (count < maxCount) {
                ++count;
                countText.setText(String.valueOf(count));
                if (listener != null) {
                    listener.onCountChanged(count);
                }
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        deleteButton = findViewById(R.id.img_count_delete);
        plusButton = findViewById(R.id.img_count_plus);
        countText = (TextView) findViewById(R.id.txt_count_value);
        deleteButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        int initCount = minCount;
        countText.setText(String.valueOf(initCount));
        if (listener != null) {
            listener.onCountChanged(initCount);
        }
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);
    }
}
