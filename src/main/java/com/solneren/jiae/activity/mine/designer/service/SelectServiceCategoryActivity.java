/*
 * Shows the design service categories by giving an adapter, built from this activity's context, to
 * the layout's ListView.
 */
package com.solneren.jiae.activity.mine.designer.service;

import android.os.Bundle;
import android.widget.ListView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.ServiceCategoryAdapter;

public class SelectServiceCategoryActivity extends BaseActivity {

    private ListView categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_servicecategory);

        setTitle("选择设计服务类别");

        // The layout must contain a ListView with the framework id android.R.id.list; otherwise
        // this lookup yields null and the next line fails.
        categoryList = (ListView)findViewById(android.R.id.list);
        categoryList.setAdapter(new ServiceCategoryAdapter(context));


    }
}
