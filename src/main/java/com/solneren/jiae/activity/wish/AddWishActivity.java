/*
 * Shows the new-wish-list screen by inflating activity_wish_add and setting its title, with no
 * further logic.
 */
package com.solneren.jiae.activity.wish;

import android.os.Bundle;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

/**
 * 新建心愿单页面
 */
public class AddWishActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_add);
        setTitle("心愿单名称");
    }
}
