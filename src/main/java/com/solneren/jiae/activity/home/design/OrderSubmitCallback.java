/*
 * Handles the order submission request from the details screen: it locks the price button and
 * shows progress at start, opens order confirmation with the parsed order on success, and unlocks
 * on finish.
 */
package com.solneren.jiae.activity.home.design;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.http.ResultCallback;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.ProductOrderData;

final class OrderSubmitCallback implements ResultCallback {
    final DesignDetailsActivity activity;

    OrderSubmitCallback(DesignDetailsActivity details) {
        activity = details;
    }

    @Override
    public final void onStart() {
        // Disabled here and re-enabled only in onFinish, so the button cannot start a second
        // submission while this one runs.
        activity.priceButton.setClickable(false);
        activity.showProgress("正在提交订单");
    }

    @Override
    public final void onSuccess(BaseRespData data) {
        // 订单提交成功
        DesignDetailsActivity.startOrderConfirm(activity, JSON.parseObject(data.data, ProductOrderData.class));
    }

    @Override
    public final void onFinish() {
        activity.hideProgress();
        activity.priceButton.setClickable(true);
    }

    @Override
    public final void onFailure(BaseRespData data) {
        // A null response gets a generic failure toast, code "5000" is handed to onOrderFailed,
        // and any other code shows the server's msg.
        if (data == null) {
            activity.showToast("订单提交失败");
        } else {
            if (TextUtils.equals(data.code, "5000")) {
                DesignDetailsActivity.onOrderFailed(activity, data);
            } else {
                activity.showToast(data.msg);
            }
        }
    }
}
