/*
 * Pages through one home product's images, each with a collect button whose icon shows whether the
 * image is in the wish list. The static addToWishList and removeFromWishList send the wish list
 * id, product, image URL and designer to the server, or send a logged-out user to login. Replies
 * go to FavoriteAddHandler or FavoriteRemoveHandler along with the image and its position.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.http.HttpHelper;
import com.solneren.jiae.model.HomeImgsData;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeImageAdapter extends PagerAdapter {
	static final String TAG = TagUtils.getTag(HomeImageAdapter.class);
	private boolean showAll = false;
	
	Context context;
	private LayoutInflater inflater;
	MainInfoListData data;
	List<HomeImgsData> images;

	public HomeImageAdapter(Context context, MainInfoListData data,
			boolean showAll) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.data = data;
		// The pager reads data.images directly, so data must be non-null, and later changes to
		// that list appear after notifyDataSetChanged.
		this.images = this.data.images;
		this.showAll = showAll;
	}

	// Requires a logged-in user; otherwise opens the login screen
	static void removeFromWishList(HomeImageAdapter adapter, int position) {
		// position indexes images, the same index instantiateItem gave to the collect button's
		// listener.
		HomeImgsData item = adapter.images.get(position);
		if (!JApplication.getInstance().isLoggedIn()) {
			Toast.makeText(adapter.context, "请您先登录", Toast.LENGTH_SHORT).show();
			adapter.context.startActivity(new Intent(adapter.context,
					LoginActivity.class));
		} else {
			RequestParams params = new RequestParams();
			params.put("wishListId", JApplication.getInstance().getUserInfo()
					.getWishListId());
			params.put("productId", adapter.data.productId);
			params.put("imageUrl", item.imageUrl);
			params.put("designerId", adapter.data.designerId);
			// Sends the same parameters as addToWishList; only the endpoint and reply handler
			// differ.
			HttpHelper.post(adapter.context, "wishlist/deleteFromWishList",
					params, new FavoriteRemoveHandler(adapter, item, position));
		}
	}

	// Requires a logged-in user; otherwise opens the login screen
	static void addToWishList(HomeImageAdapter adapter, int position) {
		HomeImgsData item = adapter.images.get(position);
		if (!JApplication.getInstance().isLoggedIn()) {
			Toast.makeText(adapter.context, "请您先登录", Toast.LENGTH_SHORT).show();
			adapter.context.startActivity(new Intent(adapter.context,
					LoginActivity.class));
		} else {
			RequestParams params = new RequestParams();
			params.put("wishListId", JApplication.getInstance().getUserInfo()
					.getWishListId());
			params.put("productId", adapter.data.productId);
			params.put("imageUrl", item.imageUrl);
			params.put("designerId", adapter.data.designerId);
			String tag = TAG;
			String message = "添加到心愿单参数：" + params.toString();
			TagUtils.log();
			// The adapter, image and position travel with the handler, tying the reply to this
			// page.
			HttpHelper.post(adapter.context, "wishlist/addToWishList",
					params, new FavoriteAddHandler(adapter, item, position));
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View imageLayout = (View) object;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

		if (imageView != null) {
			// Stops a pending load and frees the bitmap before the page leaves the pager.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageBitmap(null);
		}

		((ViewPager) container).removeView((View) object);
	}

	// Only the first three images are shown unless showAll is set
	@Override
	public int getCount() {
		// Example: five images give 3 pages, or 5 with showAll; two images give 2; a null list
		// gives 0.
		return images == null ? 0 : (showAll ? images.size() : Math.min(3,
				images.size()));
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE rebuilds every page on notifyDataSetChanged, so collect icons pick up new
		// isAdded values.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View imageLayout = inflater.inflate(R.layout.listitem_home_image, null);
		final ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image);

		final ImageButton collectButton = (ImageButton) imageLayout
				.findViewById(R.id.collect);
		final HomeImgsData item = images.get(position);
		ImageLoader.getInstance().displayImage(item.imageUrl, imageView);

		// The icon is read from isAdded only once, when the page is built.
		if (item.isAdded) {
			collectButton.setImageResource(R.drawable.is_collection);
		} else {
			collectButton.setImageResource(R.drawable.collection);
		}

		((ViewPager) container).addView(imageLayout);

		// Both listeners are created per page, binding the collect button to this image and its
		// position.
		collectButton.setOnClickListener(new HomeCollectClickListener(this, item, position));
		imageView.setOnClickListener(new HomeProductClickListener(this));
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
