/*
 * Opens a detail screen for the adapter's data field, read when tapped rather than for a bound
 * row. productType "P" goes to OriginalityDetailsActivity and "S" to DesignDetailsActivity, each
 * with productId as an extra. Any other type does nothing.
 */
package com.solneren.jiae.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;

final class HomeProductClickListener implements View.OnClickListener {
    final HomeImageAdapter adapter;

    HomeProductClickListener(HomeImageAdapter homeImageAdapter) {
        adapter = homeImageAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.equals("P", adapter.data.productType)) {
            adapter.context.startActivity((new Intent(adapter.context, OriginalityDetailsActivity.class)).putExtra("productId", adapter.data.productId));
        } else if (TextUtils.equals("S", adapter.data.productType)) {
            adapter.context.startActivity((new Intent(adapter.context, DesignDetailsActivity.class)).putExtra("productId", adapter.data.productId));
        }
    }
}
