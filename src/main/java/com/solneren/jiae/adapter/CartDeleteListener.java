/*
 * Click handler for a cart row's delete button: asks the adapter to post quantity "0" for the row
 * (update type 3), leaving the local list unchanged.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.CartProData;

final class CartDeleteListener implements View.OnClickListener {
    final CartAdapter adapter;
    final CartProData item;

    CartDeleteListener(CartAdapter cartAdapter, CartProData cartProduct) {
        adapter = cartAdapter;
        item = cartProduct;
    }

    @Override
    public final void onClick(View view) {
        adapter.updateQuantity(item, 3);
    }


}
