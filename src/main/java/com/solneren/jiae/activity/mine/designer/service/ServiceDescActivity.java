/*
 * Inflates the service-description layout and sets the screen title; it keeps no state and handles
 * no input itself.
 */
package com.solneren.jiae.activity.mine.designer.service;

import android.os.Bundle;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

public class ServiceDescActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_servicedesc);

        setTitle("服务介绍");
    }
}
