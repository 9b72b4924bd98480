/*
 * Cancel button handler for a service order row: passes the captured order to the adapter's
 * fragment, whose cancelOrder does the work.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.OrderListData;

final class OrderCancelListener implements View.OnClickListener {
    final ServiceOrderAdapter adapter;
    final OrderListData item;

    OrderCancelListener(ServiceOrderAdapter serviceOrderAdapter, OrderListData listData) {
        adapter = serviceOrderAdapter;
        item = listData;
    }

    @Override
    public final void onClick(View view) {
        adapter.fragment.cancelOrder(item);
    }
}
