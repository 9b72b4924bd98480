/*
 * Toggles a home image's wish list state. If the captured item is marked as added, it calls
 * HomeImageAdapter.removeFromWishList for the stored position; otherwise it calls addToWishList.
 * The response handlers flip isAdded only on success.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.HomeImgsData;

final class HomeCollectClickListener implements View.OnClickListener {
    final HomeImageAdapter adapter;
    final HomeImgsData item;
    final int position;

    HomeCollectClickListener(HomeImageAdapter homeImageAdapter, HomeImgsData imgsData, int position) {
        adapter = homeImageAdapter;
        item = imgsData;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (item.isAdded)
            HomeImageAdapter.removeFromWishList(adapter, position);
        else
            HomeImageAdapter.addToWishList(adapter, position);
    }
}
