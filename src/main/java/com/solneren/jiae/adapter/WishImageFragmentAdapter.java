package com.solneren.jiae.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solneren.jiae.activity.wish.WishImageFragment;
import com.solneren.jiae.model.WishImageInfo;

import java.util.List;

/**
 * One WishImageFragment page per wish image. The caller's list is kept by reference, so a removal
 * here is seen by the caller too.
 */
public class WishImageFragmentAdapter extends FragmentStatePagerAdapter {
	private List<WishImageInfo> images;

	public WishImageFragmentAdapter(FragmentManager fm, List<WishImageInfo> images) {
		super(fm);
		this.images = images;
	}

	@Override
	public Fragment getItem(int position) {
		return WishImageFragment.newInstance(images.get(position));
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is rebuilt after a removal, so no page keeps a deleted image.
		return POSITION_NONE;
	}

	public final void remove(int position) {
		images.remove(position);
		notifyDataSetChanged();
	}

	public final boolean isEmpty() {
		return getCount() == 0;
	}
}
