/*
 * Forwards every click to the static ViewPagerAdapter.handleClick with the adapter it was built
 * with; the clicked view is ignored.
 */
package com.solneren.jiae.adapter;

import android.view.View;

final class ViewPagerClickListener implements View.OnClickListener
{
	final ViewPagerAdapter adapter;

	ViewPagerClickListener(ViewPagerAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v)
	{
		ViewPagerAdapter.handleClick(adapter);
	}
}
