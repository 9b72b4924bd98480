/*
 * Binds each MainInfoListData into the listitem_home row: text fields, the avatar through
 * ImageLoader, a ViewPager of the item's images with its page indicator, and a click handler on
 * the details frame. Before the pager is built, every image's isAdded flag is set again from
 * JApplication's wish list, so the HomeImageAdapter pages get current collect state. refresh
 * re-runs bindView for the shown rows, which repeats that wish-list check.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.model.HomeImgsData;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.view.CircleImageView;
import com.solneren.jiae.view.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设计师小站 服务列表: the designer's products and services, shown in the home row layout.
 */
public final class StationServiceAdapter extends AppBaseAdapter<MainInfoListData> {

	public StationServiceAdapter(Context context) {
		super(context, R.layout.listitem_home);
	}

	@Override
	protected final void bindView(ViewHolder holder, MainInfoListData data) {
		TextView tvHomeViewTimes = (TextView) holder
				.findViewById(R.id.tvHomeViewTimes);
		CircleImageView tvAvatarUrl = (CircleImageView) holder
				.findViewById(R.id.tvAvatarUrl);
		TextView tvProdoctName = (TextView) holder
				.findViewById(R.id.tvProdoctName);
		TextView tvDesignerNickName = (TextView) holder
				.findViewById(R.id.tvDesignerNickName);
		TextView tvCatelogName = (TextView) holder
				.findViewById(R.id.tvCatelogName);
		TextView tvPrice = (TextView) holder.findViewById(R.id.tvPrice);
		CirclePageIndicator indicator = (CirclePageIndicator) holder
				.findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) holder.findViewById(R.id.pager);
		FrameLayout flToDetails = (FrameLayout) holder
				.findViewById(R.id.flToDetails);

		// Appending "" turns the count into a String, so a numeric value goes to
		// setText(CharSequence) and is never read as a string resource id.
		tvHomeViewTimes.setText(data.viewTimes + "");
		tvProdoctName.setText(data.productName);
		tvDesignerNickName.setText(data.nickname);
		tvCatelogName.setText(data.catalogName);
		// formatPrice gives two decimals with a yuan sign, e.g. 12.5 becomes "¥12.50".
		tvPrice.setText(AppUtils.formatPrice(data.price));
		ImageLoader.getInstance().displayImage(data.avatarUrl, tvAvatarUrl);

		// The collect icons follow the app's wish list each time the row is bound.
		if (data.images != null) {
			for (HomeImgsData image : data.images) {
				// The flag is written on the shared image objects, so the pager created next reads
				// it without any extra argument.
				image.isAdded = JApplication.getInstance().isInWishList(image.imageUrl);
			}
		}
		// A fresh pager adapter per bind is needed because the holder's views are recycled, and an
		// old adapter would keep showing the previous row's images.
		pager.setAdapter(new HomeImageAdapter(context, data, false));
		// The indicator is attached only after the pager has its adapter, so it counts this row's
		// pages.
		indicator.setViewPager(pager);

		// A new listener per bind captures this row's data; a recycled row would otherwise open
		// the previous item.
		flToDetails.setOnClickListener(new StationItemClickListener(this, data));
	}

	/**
	 * Redraws the rows, so the collect icons pick up wish-list changes made on other screens.
	 */
	public final void refresh() {
		notifyDataSetChanged();
	}
}
