/*
 * Starts an Alipay payment for the confirmed design order when its pay view is clicked.
 */
package com.solneren.jiae.activity.home.design;

import android.view.View;

import com.solneren.jiae.model.ProductOrderInfo;
import com.solneren.jiae.utils.alipay.Alipay;

final class OrderPayClickListener implements View.OnClickListener {
    final DesignOrderConfirmActivity activity;
    final ProductOrderInfo info;

    OrderPayClickListener(DesignOrderConfirmActivity confirm, ProductOrderInfo orderInfo) {
        activity = confirm;
        info = orderInfo;
    }

    @Override
    public final void onClick(View v) {
        // The order id is read from the activity at click time, while the amount comes from the
        // order info captured when this listener was built.
        new Alipay(activity)
                .pay(false, activity.orderId, "设计服务购买",
                        "设计服务", String
                                .valueOf(info.amountInfo.totalAmount));
    }
}
