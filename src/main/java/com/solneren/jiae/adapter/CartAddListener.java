/*
 * Click handler for a cart row's plus button: asks the adapter to post the row's quantity plus one
 * (update type 2).
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.CartProData;

final class CartAddListener implements View.OnClickListener {
    final CartAdapter adapter;
    final CartProData item;

    CartAddListener(CartAdapter cartAdapter, CartProData cartProduct) {
        adapter = cartAdapter;
        item = cartProduct;
    }

    @Override
    public final void onClick(View view) {
        adapter.updateQuantity(item, 2);
    }

}
