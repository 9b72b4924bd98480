/*
 * Hosts the order-status tabs as pages of a ViewPager. ServiceFragmentAdapter supplies the
 * fragments, and setupWithViewPager binds the tabs to the pager. A ServiceOrderPageListener
 * refreshes whichever page is selected. Swipe-back is turned off for this screen.
 */
package com.solneren.jiae.activity.mine.designorder;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.ServiceFragmentAdapter;
import com.solneren.jiae.view.TabLayout;

public class ServiceOrderActivity extends BaseActivity {

    private ViewPager pager;
    private TabLayout tabLayout;
    /**
     * Package-private so that ServiceOrderPageListener can reach the adapter through the activity.
     */
    ServiceFragmentAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_service);
        disableSwipeBack();

        pager = findViewById(R.id.pager_order);
        tabLayout = findViewById(R.id.tab_order);

        toolbarTitle.setText("我的订单");

        pager.addOnPageChangeListener(new ServiceOrderPageListener(this));
        pagerAdapter = new ServiceFragmentAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(pager);
    }
}
