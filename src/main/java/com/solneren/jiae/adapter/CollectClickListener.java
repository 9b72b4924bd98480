/*
 * Click handler that chooses add or remove from the image's isAdded flag and passes the stored
 * position to one of the adapter's static wish-list methods.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.ProductImagesData;

/**
 * Toggles the wish-list state of the product image at a fixed page position.
 */
final class CollectClickListener implements View.OnClickListener {
	final ProductImageAdapter adapter;
	final ProductImagesData image;
	final int position;

	CollectClickListener(ProductImageAdapter adapter, ProductImagesData image, int position) {
		this.adapter = adapter;
		this.image = image;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// The flag is read at each click, not when the listener is built.
		if (image.isAdded)
			ProductImageAdapter.removeFromWishList(adapter, position);
		else
			ProductImageAdapter.addToWishList(adapter, position);
	}
}
