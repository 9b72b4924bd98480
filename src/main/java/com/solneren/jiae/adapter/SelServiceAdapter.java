/*
 * Lists service catalogs, each row showing a rounded catalog image and its name. The whole row
 * gets a click listener built from this adapter and the row's RecommendListData.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.RecommendListData;
import com.solneren.jiae.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SelServiceAdapter extends AppBaseAdapter<Object> {

	private DisplayImageOptions displayOptions;

	public SelServiceAdapter(Context context) {
		super(context, R.layout.listitem_select_service);
		// Built once per adapter: RGB_565 and IN_SAMPLE_INT scaling keep bitmaps smaller, one
		// default drawable shows while loading, for an empty URL and on failure, and corners are
		// rounded by AppUtils.scaleByDensity(10.0F) truncated to int, with memory and disk caching
		// on.
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(
								(int) AppUtils
										.scaleByDensity(10.0F)))
				.cacheInMemory(true).cacheOnDisc().build();
	}

	@Override
	protected void bindView(ViewHolder holder, Object item) {
		RecommendListData data = (RecommendListData) item;

		ImageView ivSelServiceImg = (ImageView) holder.findViewById(R.id.ivSelServiceImg);

		TextView ivSelServiceTitle = (TextView) holder.findViewById(R.id.ivSelServiceTitle);

		// The application's shared loader is used with this adapter's own options.
		app.imageLoader.displayImage(data.imageUrl, ivSelServiceImg, displayOptions);
		ivSelServiceTitle.setText(data.catalogName);

		// The listener is replaced on every bind, so a recycled row acts on its current data.
		holder.getRootView().setOnClickListener(new CatalogClickListener(this, data));
	}

}
