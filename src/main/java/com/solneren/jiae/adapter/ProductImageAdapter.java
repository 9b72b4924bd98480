/*
 * Pages through a product's images, each page showing the image and a collect icon that reflects
 * whether that image URL is in the application's wish list. The constructor and
 * refreshCollectState copy the wish-list state into each image's isAdded flag, and instantiateItem
 * reads that flag to pick the icon. The static add and remove helpers either send a logged-out
 * user to login or post the wish-list, product, image and designer IDs to the server. Each
 * response goes to a handler given the adapter, the image and its position.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.model.ProductDetailsData;
import com.solneren.jiae.model.ProductImagesData;
import com.solneren.jiae.http.HttpHelper;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片看看 ViewPager Adapter
 * 
 */
public class ProductImageAdapter extends PagerAdapter {
	static final String logTag = TagUtils.getTag(ProductImageAdapter.class);

	private LayoutInflater inflater;

	Context context;
	ProductDetailsData product;
	List<ProductImagesData> images;
	/**
	 * The constructor sets this to true, so getCount reports every image; the three-page cap
	 * applies only when it is false.
	 */
	private boolean showAll = false;

	public ProductImageAdapter(Context context, ProductDetailsData product) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.product = product;
		showAll = true;
		images = this.product.images;
		// A null list skips the flag pass, and getCount then returns 0.
		if (images != null && !images.isEmpty()) {
			for (ProductImagesData image : images) {
				image.isAdded = JApplication.getInstance().isInWishList(image.imageUrl);
			}
		}
	}

	static void removeFromWishList(ProductImageAdapter adapter, int position) {
		ProductImagesData image = adapter.images.get(position);
		// A logged-out user gets a toast and the login screen, and no request is sent.
		if (!JApplication.getInstance().isLoggedIn()) {
			Toast.makeText(adapter.context, "请您先登录", Toast.LENGTH_SHORT).show();
			adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
		} else {
			RequestParams params = new RequestParams();
			// The image is identified within the product by its URL.
			params.put("wishListId", JApplication.getInstance().getUserInfo().getWishListId());
			params.put("productId", adapter.product.productId);
			params.put("imageUrl", image.imageUrl);
			params.put("designerId", adapter.product.designerId);
			HttpHelper.post(adapter.context, "wishlist/deleteFromWishList", params,
					new DeleteWishHandler(adapter, image, position));
		}
	}

	static void addToWishList(ProductImageAdapter adapter, int position) {
		ProductImagesData image = adapter.images.get(position);
		if (!JApplication.getInstance().isLoggedIn()) {
			Toast.makeText(adapter.context, "请您先登录", Toast.LENGTH_SHORT).show();
			adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
		} else {
			RequestParams params = new RequestParams();
			params.put("wishListId", JApplication.getInstance().getUserInfo().getWishListId());
			params.put("productId", adapter.product.productId);
			params.put("imageUrl", image.imageUrl);
			params.put("designerId", adapter.product.designerId);
			String tag = ProductImageAdapter.logTag;
			String message = "添加到心愿单参数：" + params.toString();
			TagUtils.debug();
			HttpHelper.post(adapter.context, "wishlist/addToWishList", params,
					new AddWishHandler(adapter, image, position));
		}
	}

	public final void refreshCollectState() {
		if (images != null && !images.isEmpty()) {
			for (ProductImagesData image : images) {
				image.isAdded = JApplication.getInstance().isInWishList(image.imageUrl);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Cancels any pending load before removal so a late result cannot set a bitmap on a page
		// that has left the pager, then clears the bitmap reference.
		ImageView img = (ImageView) ((View) object).findViewById(R.id.image);
		if (img != null) {
			ImageLoader.getInstance().cancelDisplayTask(img);
			img.setImageBitmap(null);
		}
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		if (images == null) {
			return 0;
		} else {
			if (showAll) {
				return images.size();
			} else {
				return Math.min(3, images.size());
			}
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed, so notifyDataSetChanged (as called from
		// refreshCollectState) rebuilds all pages and instantiateItem redraws each collect icon.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with no parent and added to the container by hand, as instantiateItem must do;
		// the cast assumes the container is a ViewPager.
		View view = inflater.inflate(R.layout.listitem_home_image, null);
		ImageView img = (ImageView) view.findViewById(R.id.image);
		ImageView collect = (ImageView) view.findViewById(R.id.collect);
		ProductImagesData image = images.get(position);
		ImageLoader.getInstance().displayImage(image.imageUrl, img);
		((ViewPager) container).addView(view);

		// The icon follows isAdded as of the last flag pass, not a fresh wish-list lookup.
		if (image.isAdded) {
			collect.setImageResource(R.drawable.is_collection);
		} else {
			collect.setImageResource(R.drawable.collection);
		}

		collect.setOnClickListener(new CollectClickListener(this, image, position));

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page is matched by its root view, which is the object instantiateItem returns.
		return view == object;
	}

}
