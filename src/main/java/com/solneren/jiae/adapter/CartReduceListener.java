/*
 * Click handler for a cart row's minus button: asks the adapter to post the row's quantity minus
 * one (update type 1), using the quantity held when tapped.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.CartProData;

final class CartReduceListener implements View.OnClickListener {
    final CartAdapter adapter;
    final CartProData item;

    CartReduceListener(CartAdapter cartAdapter, CartProData cartProduct) {
        adapter = cartAdapter;
        item = cartProduct;
    }

    @Override
    public final void onClick(View view) {
        adapter.updateQuantity(item, 1);
    }


}
