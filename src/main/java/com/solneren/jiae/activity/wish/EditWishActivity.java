/*
 * Shows the wish-list editing screen and finds its name, description, delete and auth views on
 * create; a successful reply to request code 100 shows a success toast and closes the screen.
 */
package com.solneren.jiae.activity.wish;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;

/**
 * 编辑心愿单页面
 */
public class EditWishActivity extends BaseActivity
{
    private TextView titleView;
    private EditText descEdit;
    private Button deleteButton;
    private CheckBox authCheckBox;

    @Override
    protected final void onSuccess(int requestCode, BaseRespData data)
    {
        super.onSuccess(requestCode, data);
        // Only request code 100 is handled here; other replies get just the base class handling.
        if (requestCode == 100)
        {
            showToast("修改成功");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_edit);
        toolbarTitle.setText("编辑心愿单");
        // The views are looked up after setContentView, because findViewById needs the inflated
        // layout.
        titleView = (TextView) findViewById(R.id.txt_wish_name);
        descEdit = (EditText) findViewById(R.id.edit_wish_desc);
        deleteButton = (Button) findViewById(R.id.btn_wish_delete);
        authCheckBox = (CheckBox) findViewById(R.id.cbx_wish_auth);
    }

    @Override
    protected final void init()
    {

    }
}
