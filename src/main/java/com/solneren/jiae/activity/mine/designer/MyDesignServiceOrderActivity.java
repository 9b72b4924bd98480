/*
 * Shows 我的订单 as tabs over a ViewPager whose pages come from MyDesignOrderFragmentAdapter. The tab
 * layout is linked to the pager, and swipe-back is turned off for this screen.
 */
package com.solneren.jiae.activity.mine.designer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.MyDesignOrderFragmentAdapter;
import com.solneren.jiae.view.TabLayout;

/** 我的设计订单 */
public class MyDesignServiceOrderActivity extends BaseActivity {
    /** 页面部件 */
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /** 页面适配器 */
    private MyDesignOrderFragmentAdapter orderFragmentAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_service);
        disableSwipeBack();
        viewPager = (ViewPager)findViewById(R.id.pager_order);
        tabLayout = (TabLayout)findViewById(R.id.tab_order);
        toolbarTitle.setText("我的订单");
        // The pages are fragments managed by this activity's support fragment manager.
        orderFragmentAdapter = new MyDesignOrderFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(orderFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
