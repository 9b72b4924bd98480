/*
 * Opens the detail screen for a home list row's product, captured when the listener was created.
 * productType "P" opens OriginalityDetailsActivity and "S" opens DesignDetailsActivity, both with
 * productId as an extra. Any other type, including null, does nothing.
 */
package com.solneren.jiae.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;
import com.solneren.jiae.model.MainInfoListData;

final class ProductClickListener implements View.OnClickListener {
    final HomeAdapter adapter;
    final MainInfoListData item;
    ProductClickListener(HomeAdapter homeAdapter, MainInfoListData info) {
        adapter = homeAdapter;
        item = info;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.equals("P", item.productType)) {
            adapter.context.startActivity((new Intent(adapter.context, OriginalityDetailsActivity.class)).putExtra("productId", item.productId));
        } else if (TextUtils.equals("S", item.productType)) {
            adapter.context.startActivity((new Intent(adapter.context, DesignDetailsActivity.class)).putExtra("productId", item.productId));
        }
    }
}
