/*
 * Grid of wish images whose first cell is an add tile inflated from its own layout; every later
 * cell is an ordinary AppBaseAdapter item moved up by one. getCount, getItemViewType, isEnabled
 * and getView all apply that same offset, so they must stay in step.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.WishImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 心愿单图片网格: cell 0 is the "add photo" tile, the cells after it show the images in order.
 */
public final class WishGridModeAdapter extends AppBaseAdapter<WishImageInfo> {

	public WishGridModeAdapter(Context context) {
		super(context, R.layout.listitem_wish_image);
	}

	/**
	 * Appends to the existing items rather than replacing them.
	 */
	public final void addData(List<WishImageInfo> list) {
		addAll(list);
	}

	@Override
	protected final void bindView(ViewHolder holder, WishImageInfo image) {
		ImageView imageView = (ImageView) holder.findViewById(R.id.img_wish_cell);
		ImageLoader.getInstance().displayImage(image.imageUrl, imageView);
	}

	/**
	 * Five images give six cells; an empty list still shows the add tile.
	 */
	@Override
	public final int getCount() {
		// Plus one for the add tile.
		return super.getCount() + 1;
	}

	@Override
	public final int getViewTypeCount() {
		// Two types keep the add tile out of the recycled views handed to image cells.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Cell 3 checks item 2; the add tile is always enabled.
		return position == 0 || super.isEnabled(position - 1);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// The tile is inflated anew on each call and convertView is ignored.
			return LayoutInflater.from(context).inflate(R.layout.listitem_wish_add, parent, false);
		}
		// Cell 1 shows image 0.
		return super.getView(position - 1, convertView, parent);
	}
}
