/*
 * Builds one ViewPager page per recommended catalog entry, and reads the list passed in at
 * construction for both the page count and each page's title.
 */
package com.solneren.jiae.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solneren.jiae.activity.home.originality.OriginalityFragment;
import com.solneren.jiae.model.RecommendListData;

import java.util.List;

/**
 * 原创适配器
 * 
 */
public class OriginalityAdapter extends FragmentPagerAdapter {
	private List<RecommendListData> recommendList;

	public OriginalityAdapter(FragmentManager fm,
			List<RecommendListData> recommendList) {
		super(fm);
		this.recommendList = recommendList;
	}

	@Override
	public int getCount() {
		return recommendList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built on each call and receives only the entry's catalogId, through an
		// arguments bundle that the framework keeps across fragment recreation.
		Fragment fragment = new OriginalityFragment();
		Bundle args = new Bundle();
		args.putString("catalogId", recommendList.get(position).catalogId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return recommendList.get(position).catalogName;
	}
}
