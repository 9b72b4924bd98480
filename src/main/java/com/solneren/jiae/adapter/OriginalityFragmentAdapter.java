/*
 * Pages four order-list fragments under fixed titles, creating each fragment once from a numeric
 * code and returning it by position.
 */
package com.solneren.jiae.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solneren.jiae.activity.mine.originalityorder.OriginalityListFragment;

import java.util.ArrayList;
import java.util.List;

public class OriginalityFragmentAdapter extends FragmentPagerAdapter {
	private static final String[] titles = new String[] { "全部", "待付款", "进行中",
			"已完成" };

	private List<OriginalityListFragment> fragments;

	public OriginalityFragmentAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<OriginalityListFragment>();
		// Fragment order must line up with titles, because getItem and getPageTitle share an index
		// and getCount counts only the titles.
		fragments.add(OriginalityListFragment.newInstance(1000));
		fragments.add(OriginalityListFragment.newInstance(1010));
		fragments.add(OriginalityListFragment.newInstance(1020));
		fragments.add(OriginalityListFragment.newInstance(1090));
	}

	@Override
	public int getCount() {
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
