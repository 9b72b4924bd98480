/*
 * Pages through the home focus banner images, loading each with the shared ImageLoader and
 * attaching a FocusClickListener for taps.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.HomeFocusImgsData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeFocusAdapter extends PagerAdapter {

	Context context;
	private LayoutInflater inflater;
	List<HomeFocusImgsData> images;

	public HomeFocusAdapter(Context context, List<HomeFocusImgsData> images) {
		this.context = context;
		this.images = images;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View imageLayout = (View) object;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

		if (imageView != null) {
			// Cancelling the pending load and clearing the bitmap keeps a late download from
			// landing in a removed page and releases the image.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageBitmap(null);
		}

		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list shows no pages.
		return images == null ? 0 : images.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
		// new image list shows at once.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View imageLayout = inflater.inflate(R.layout.listitem_home_focus_imgs,
				null);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

		HomeFocusImgsData item = images.get(position);

		ImageLoader.getInstance().displayImage(item.imageUrl, imageView);

		((ViewPager) container).addView(imageLayout);

		imageView.setOnClickListener(new FocusClickListener(this, item));
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The layout returned by instantiateItem is itself the page key, so comparing identity is
		// enough.
		return view == object;
	}
}
