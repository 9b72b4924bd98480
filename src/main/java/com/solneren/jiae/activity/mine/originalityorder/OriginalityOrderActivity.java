/*
 * Hosts the order tabs under the title 订单管理: a ViewPager fed by OriginalityFragmentAdapter, and a
 * TabLayout linked to that pager. Swipe-back is turned off for this screen.
 */
package com.solneren.jiae.activity.mine.originalityorder;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.OriginalityFragmentAdapter;
import com.solneren.jiae.view.TabLayout;

/**
 * 原创订单
 *
 */
public class OriginalityOrderActivity extends BaseActivity {

    private OriginalityFragmentAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        disableSwipeBack();
        viewPager = (ViewPager) this.findViewById(R.id.pager_order);
        tabLayout = (TabLayout) this.findViewById(R.id.tab_order);
        toolbarTitle.setText("订单管理");
        // The adapter uses the activity's support FragmentManager. It is set on the pager before
        // the tab strip is linked to that pager.
        pagerAdapter = new OriginalityFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
