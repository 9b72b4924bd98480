/*
 * Designer certification screen: onCreate sets the layout and the title 设计师认证 and registers this
 * activity as the click listener for the add-service row, which onClick matches by view id.
 */
package com.solneren.jiae.activity.mine.designer;

import android.os.Bundle;
import android.view.View;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

/** 设计师认证 */
public class DesignerAuthActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_auth);
        setTitle("设计师认证");

        findViewById(R.id.ll_designer_auth_addservice).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_designer_auth_addservice:
        }
    }
}
