/*
 * Click handler that hands its order to the adapter's fragment through sendOrder; the adapter and
 * the order are fixed when the listener is built.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.OrderListData;

final class OrderSendListener implements View.OnClickListener {
    final ServiceOrderAdapter adapter;
    final OrderListData item;

    OrderSendListener(ServiceOrderAdapter serviceOrderAdapter, OrderListData listData) {
        adapter = serviceOrderAdapter;
        item = listData;
    }

    @Override
    public final void onClick(View view) {
        adapter.fragment.sendOrder(item);
    }
}
