/*
 * Supplies four fixed order-list pages to a ViewPager, pairing each title with a fragment built
 * from a numeric code at the same index.
 */
package com.solneren.jiae.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solneren.jiae.activity.mine.designer.MyDesignOrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 一 设计 订单列表 PagerFragment适配器
 * 
 */
public class MyDesignOrderFragmentAdapter extends FragmentPagerAdapter {
	private static final String[] titles = new String[] { "全部", "待确认", "待交付",
			"已完成" };

	private List<MyDesignOrderListFragment> fragments;

	public MyDesignOrderFragmentAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<MyDesignOrderListFragment>();
		// The fragments are created once and then returned by getItem; their order must match
		// titles, because getItem and getPageTitle use the same position.
		fragments.add(MyDesignOrderListFragment
				.newInstance(1000));
		fragments.add(MyDesignOrderListFragment
				.newInstance(1030));
		fragments.add(MyDesignOrderListFragment
				.newInstance(1040));
		fragments.add(MyDesignOrderListFragment
				.newInstance(1090));
	}

	@Override
	public int getCount() {
		// The page count comes from titles alone, so adding a title without a matching fragment
		// would make getItem fail for the last position.
		return (null == titles) ? 0 : titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
