/*
 * Opens the detail screen for a tapped search result. It reads the row at the tapped position from
 * the fragment's adapter and checks its productType: "P" starts OriginalityDetailsActivity and "S"
 * starts DesignDetailsActivity, each passing productId. Any other type does nothing.
 */
package com.solneren.jiae.activity.home.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;
import com.solneren.jiae.model.MainInfoListData;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;
    SearchResultClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        MainInfoListData productData = (MainInfoListData) fragment.adapter.getItem(position);
        // Calling equals on the literal means a null productType falls through both checks without
        // throwing.
        if ("P".equals(productData.productType)) {
            fragment.getActivity().startActivity(
                    new Intent(fragment.getActivity(), OriginalityDetailsActivity.class)
                        .putExtra("productId", productData.productId));
        } else if ("S".equals(productData.productType)) {
            fragment.getActivity().startActivity(
                    new Intent(fragment.getActivity(), DesignDetailsActivity.class)
                        .putExtra("productId", productData.productId));
        }
    }
}
