/*
 * Pager adapter for the guide screens: it hands out Views from a prebuilt list, adding and
 * removing them in the container as the pager asks. The last page's start button gets a
 * ViewPagerClickListener holding this adapter, and handleClick ends the guide either by closing
 * the screen or by recording the flag and opening MainActivity.
 */
package com.solneren.jiae.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solneren.jiae.R;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.utils.SharedUtils;

import java.util.List;

/**
 * 引导页的页面适配器；最后一页的“立即体验”按钮结束引导
 */
public class ViewPagerAdapter extends PagerAdapter
{
	private final List<View> pages;
	private final Activity activity;
	/**
	 * 1 表示从应用内（设置页）打开，结束时只关闭引导页
	 */
	private final int tag;

	public ViewPagerAdapter(List<View> pages, Activity activity, int tag)
	{
		this.pages = pages;
		this.activity = activity;
		this.tag = tag;
	}

	/**
	 * 与 GuideActivity.skipGuide 相同：tag 为 1 时直接关闭，否则记录已引导并进入首页
	 */
	static void handleClick(ViewPagerAdapter adapter)
	{
		if (adapter.tag == 1)
		{
			adapter.activity.finish();
		}
		else
		{
			// The flag is stored before MainActivity starts.
			new SharedUtils(adapter.activity).putBoolean("isFirstIn", true);
			adapter.activity.startActivity(new Intent(adapter.activity, MainActivity.class));
			// Finishing removes the guide from the back stack.
			adapter.activity.finish();
		}
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The page View itself is the key returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View page = pages.get(position);
		// The list's Views are reused, so destroyItem must remove a page before it can be added
		// again; a View cannot have two parents.
		container.addView(page, 0);
		// Only the last page binds the button; with three pages that is position 2.
		if (position == pages.size() - 1)
		{
			View start = page.findViewById(R.id.btn_guide_start);
			// Skips pages whose layout has no start button.
			if (start != null)
			{
				start.setOnClickListener(new ViewPagerClickListener(this));
			}
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
