/*
 * Fills each product row with its first image, description, name and formatted price from a
 * MainInfoListData item.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.utils.AppUtils;

/**
 * 产品列表
 */
public class ProductListAdapter extends AppBaseAdapter<Object> {

	public ProductListAdapter(Context context) {
		super(context, R.layout.listitem_originality);
	}
	
	@Override
	protected void bindView(ViewHolder holder, Object item) {
		MainInfoListData product = (MainInfoListData) item;
		ImageView ivProductImg = (ImageView) holder.findViewById(R.id.ivProductImg);
		TextView ivProductDesc = (TextView) holder.findViewById(R.id.ivProductDesc);
		TextView tvProductName = (TextView) holder.findViewById(R.id.tvProductName);
		TextView tvProductPrice = (TextView) holder.findViewById(R.id.tvProductPrice);
		// Only the first image is shown; a null or empty list clears the bitmap so a recycled row
		// does not keep the previous product's picture.
		if (product.images != null && product.images.size() > 0) {			
			app.imageLoader.displayImage(product.images.get(0).imageUrl, ivProductImg);
		} else {
			ivProductImg.setImageBitmap(null);
		}
		ivProductDesc.setText(product.description);
		tvProductName.setText(product.productName);
		tvProductPrice.setText(AppUtils.formatPrice(product.price));
	}
	
}
