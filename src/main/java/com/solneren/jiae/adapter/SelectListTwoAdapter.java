/*
 * Fills each selection-list row from a MainInfoListData item with its first image, product name,
 * nickname, catalog name, view count and formatted price.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectListTwoAdapter extends AppBaseAdapter<Object> {

	public SelectListTwoAdapter(Context context) {
		super(context, R.layout.listitem_select, null);
	}

	@Override
	protected void bindView(ViewHolder holder, Object item) {
		MainInfoListData data = (MainInfoListData) item;

		ImageView ivSelectImg = (ImageView) holder.findViewById(R.id.ivSelectImg);

		TextView tvSelectProductName = (TextView) holder.findViewById(R.id.tvSelectProductName);

		TextView tvSelectNickname = (TextView) holder.findViewById(R.id.tvSelectNickname);

		TextView tvSelectDescription = (TextView) holder.findViewById(R.id.tvSelectDescription);

		TextView tvSelectViewTimes = (TextView) holder.findViewById(R.id.tvSelectViewTimes);
		TextView tvPrice = (TextView) holder.findViewById(R.id.tvPrice);

		// A null or empty image list clears the bitmap so a recycled row shows no stale picture;
		// the global ImageLoader instance loads with its default options.
		if (data.images != null && !data.images.isEmpty()) {
			ImageLoader.getInstance().displayImage(data.images.get(0).imageUrl, ivSelectImg);
		} else {
			ivSelectImg.setImageBitmap(null);
		}
		tvSelectProductName.setText(data.productName);

		tvSelectNickname.setText(data.nickname);

		tvSelectDescription.setText(data.catalogName);

		// Concatenating with an empty string turns the number into text; passing an int straight
		// to setText would be read as a string resource ID.
		tvSelectViewTimes.setText("" + data.viewTimes);
		
		tvPrice.setText(AppUtils.formatPrice(data.price));
	}

}
