/*
 * Hub screen for building a service. onCreate inflates the layout and makes this activity the
 * click listener for six rows, and onClick maps the clicked view's id to one of six sub-screens
 * and starts it with an explicit Intent. No Intent carries extras, and every launch uses
 * startActivity, so nothing is returned to this screen.
 */
package com.solneren.jiae.activity.mine.designer.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

public class DesignAddServiceActivity extends BaseActivity implements View
    .OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_addservice);

        setTitle("添加服务");


        // Listeners are attached only after setContentView, because findViewById searches the
        // inflated layout. One listener serves all six rows, so onClick must tell them apart by
        // view id, and each id here has a matching case there.
        findViewById(R.id.txt_designer_addservice_labels).setOnClickListener(this);
        findViewById(R.id.ll_designer_addservice_category).setOnClickListener(this);
        findViewById(R.id.ll_designer_addservice_title).setOnClickListener(this);
        findViewById(R.id.ll_designer_addservice_desc).setOnClickListener(this);
        findViewById(R.id.txt_designer_addservice_time).setOnClickListener(this);
        findViewById(R.id.txt_designer_addservice_custom).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_designer_addservice_category:
                intent = new Intent(context, SelectServiceCategoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_designer_addservice_title:
                intent = new Intent(context, AddServiceTitleActivity.class);
                startActivity(intent);

                break;
            case R.id.ll_designer_addservice_desc:
                intent = new Intent(context, ServiceDescActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_designer_addservice_labels:
                intent = new Intent(context, AddLabelsActivity.class);
                startActivity(intent);
                break;

            case R.id.txt_designer_addservice_time:
                intent = new Intent(context, DeliveryTimeActivity.class);
                startActivity(intent);
                break;

            case R.id.txt_designer_addservice_custom:
                intent = new Intent(context, CustomServiceActivity.class);
                startActivity(intent);
                break;
            // Any clicked id without a case above ends here, and no screen is started.
            default:
                break;
        }
    }
}
