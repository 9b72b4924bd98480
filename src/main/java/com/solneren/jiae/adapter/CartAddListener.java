package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.CartProData;

/**
 * Click handler for the plus button of one cart row.
 */
final class CartAddListener implements View.OnClickListener {
    final CartAdapter adapter;
    final CartProData item;

    CartAddListener(CartAdapter CartAdapter, CartProData cartproduct) {
        adapter = CartAdapter;
        item = cartproduct;
    }

    @Override
    public final void onClick(View view) {
        // Type 2 asks the adapter to send quantity plus one.
        adapter.updateQuantity(item, 2);
    }

}
