/*
 * Binds home feed rows: product name, designer, catalog, price, view count, designer avatar, and a
 * pager of product images with a page indicator. Each bind builds a new HomeImageAdapter for the
 * row's images and fresh listeners for the avatar and the product area. Before rows are added, and
 * again in updateCollectStatus, each image's isAdded flag is synced from the app's wish list so
 * the collect icons match it.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public final class HomeAdapter extends AppBaseAdapter {

	/**
	 * This is never changed here, so each row's pager shows at most three images.
	 */
	private boolean showAll = false;
	private DisplayImageOptions displayOptions;

	public HomeAdapter(Context context) {
		super(context, R.layout.listitem_home, null);
		// Avatars load as RGB_565 and are down-sampled, cached on disk but not in memory. The head
		// photo stands in while loading, for an empty URL and on failure. resetViewBeforeLoading
		// clears a recycled avatar so the previous row's picture does not linger.
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.drawable.headphoto)
				.showImageForEmptyUri(R.drawable.headphoto)
				.showImageOnFail(R.drawable.headphoto)
				.resetViewBeforeLoading().cacheInMemory(false).cacheOnDisc().build();
	}

	@Override
	protected final void bindView(ViewHolder holder, Object item) {
		MainInfoListData data = (MainInfoListData) item;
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

		// Appending an empty string turns the count into text.
		tvHomeViewTimes.setText(data.viewTimes+"");
		tvProdoctName.setText(data.productName);
		tvDesignerNickName.setText(data.nickname);
		tvCatelogName.setText(data.catalogName);
		tvPrice.setText(AppUtils.formatPrice(data.price));

		ImageLoader.getInstance().displayImage(data.avatarUrl, tvAvatarUrl, displayOptions);

		pager.setAdapter(new HomeImageAdapter(context, data, showAll));
		indicator.setViewPager(pager);

		tvAvatarUrl.setOnClickListener(new DesignerAvatarClickListener(this, data));
		flToDetails.setOnClickListener(new ProductClickListener(this, data));
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void addAll(List items) {
		// Sets each image's isAdded from the app's wish list before the rows are added, so the
		// collect icon is correct on the first draw. Items without images are skipped.
		if (items != null && !items.isEmpty()) {
			for (MainInfoListData mainInfoListData : (List<MainInfoListData>) items) {
				if (mainInfoListData.images != null) {
					for (HomeImgsData homeImgsData : mainInfoListData.images) {
						homeImgsData.isAdded = JApplication.getInstance()
								.isInWishList(homeImgsData.imageUrl);
					}
				}
			}
		}
		super.addAll(items);
	}

	@SuppressWarnings("unchecked")
	public final void updateCollectStatus() {
		// Runs the same sync as addAll, but over the rows already held, then redraws the list.
		if (this.items != null && !this.items.isEmpty()) {
			for (MainInfoListData data : (List<MainInfoListData>) this.items) {
				if (data.images != null) {
					for (HomeImgsData homeImgsData : data.images) {
						homeImgsData.isAdded = JApplication.getInstance().isInWishList(
								homeImgsData.imageUrl);
					}
				}
			}
		}
		notifyDataSetChanged();
	}
}
