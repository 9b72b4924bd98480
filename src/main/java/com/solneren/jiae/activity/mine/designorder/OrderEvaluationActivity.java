/*
 * Shows the order evaluation layout under its toolbar title and does nothing else.
 */
package com.solneren.jiae.activity.mine.designorder;

import android.os.Bundle;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

public class OrderEvaluationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_evaluation);
        toolbarTitle.setText("添加评价");
    }
}
