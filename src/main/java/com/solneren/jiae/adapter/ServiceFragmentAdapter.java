/*
 * Pages five service-order list fragments under fixed titles, building each fragment once from a
 * numeric code and returning it by index.
 */
package com.solneren.jiae.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solneren.jiae.activity.mine.designorder.ServiceListFragment;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragmentAdapter extends FragmentPagerAdapter {
	private static final String[] titles = new String[] { "全部", "待付款", "待确认",
			"待交付", "已完成" };

	private List<ServiceListFragment> fragments;

	public ServiceFragmentAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<ServiceListFragment>();
		// These five must match titles in number and order, since getCount counts titles while
		// getItem indexes this list.
		fragments.add(ServiceListFragment.newInstance(1000));
		fragments.add(ServiceListFragment.newInstance(1010));
		fragments.add(ServiceListFragment.newInstance(1030));
		fragments.add(ServiceListFragment.newInstance(1040));
		fragments.add(ServiceListFragment.newInstance(1090));
	}

	@Override
	public int getCount() {
		return (null == titles) ? 0 : titles.length;
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
