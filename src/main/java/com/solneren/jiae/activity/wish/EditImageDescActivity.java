/*
 * Shows the image-description editing screen by inflating activity_wish_imagedesc and setting its
 * title, with no further logic.
 */
package com.solneren.jiae.activity.wish;

import android.os.Bundle;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

/**
 * 编辑图片描述页面
 */
public class EditImageDescActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_imagedesc);
        setTitle("图片描述");
    }
}
