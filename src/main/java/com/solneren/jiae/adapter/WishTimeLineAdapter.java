package com.solneren.jiae.adapter;

import android.content.Context;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.WishGroupInfo;
import com.solneren.jiae.model.WishImageInfo;
import com.solneren.jiae.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 心愿单时间线: one row per day, with the day's date and a grid of that day's wish images.
 */
public final class WishTimeLineAdapter extends AppBaseAdapter<WishGroupInfo> {

	public WishTimeLineAdapter(Context context) {
		super(context, R.layout.listitem_wish_timeline);
	}

	@Override
	protected final void bindView(ViewHolder holder, WishGroupInfo group) {
		TextView date = (TextView) holder.findViewById(R.id.txt_wish_date);
		GridView grid = (GridView) holder.findViewById(R.id.grid_wish_images);

		date.setText(DateUtils.formatDate(group.createOn));
		grid.setAdapter(new WishImageAdapter(context, group.list));
		// A tap opens the image pager over this group's images.
		grid.setOnItemClickListener(new WishItemClickListener(this, group));
	}

	/**
	 * Empties the timeline, e.g. after logout.
	 */
	public final void reset() {
		clear();
	}

	/**
	 * Image cells of one group.
	 */
	static final class WishImageAdapter extends AppBaseAdapter<WishImageInfo> {

		WishImageAdapter(Context context, List<WishImageInfo> list) {
			super(context, R.layout.listitem_wish_image, list);
		}

		@Override
		protected final void bindView(ViewHolder holder, WishImageInfo image) {
			ImageView imageView = (ImageView) holder.findViewById(R.id.img_wish_cell);
			ImageLoader.getInstance().displayImage(image.imageUrl, imageView);
		}
	}
}
