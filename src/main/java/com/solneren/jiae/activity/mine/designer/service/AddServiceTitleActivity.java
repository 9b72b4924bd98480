/*
 * Inflates the service-title layout and sets the screen title; it holds no state and handles no
 * input of its own.
 */
package com.solneren.jiae.activity.mine.designer.service;

import android.os.Bundle;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

public class AddServiceTitleActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_addservicetitle);

        setTitle("添加标题");
    }
}
