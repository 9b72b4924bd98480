/*
 * Opens ServiceOrderDetailActivity for the captured order's orderId through its start helper,
 * using the adapter's context and passing a fixed 2 as the third argument.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.activity.mine.designorder.ServiceOrderDetailActivity;
import com.solneren.jiae.model.OrderListData;

final class MyDesignOrderDetailClickListener implements View.OnClickListener {

    final ServiceOrderAdapter adapter;
    final OrderListData item;

    MyDesignOrderDetailClickListener(ServiceOrderAdapter serviceOrderAdapter, OrderListData listData) {
        adapter = serviceOrderAdapter;
        item = listData;
    }

    @Override
    public final void onClick(View view) {
        ServiceOrderDetailActivity.start(adapter.context, item.orderId, 2);

    }


}
