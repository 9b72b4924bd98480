/*
 * Reports the result of a cart update request to the user. A progress dialog is shown at start and
 * hidden in every end callback. A success posts event code 112 on the default EventBus so
 * subscribers elsewhere can react. Progress calls only run when the adapter's context is a
 * BaseActivity, while toasts work with any context.
 */
package com.solneren.jiae.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.http.ResultCallback;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.event.EventMessage;

import de.greenrobot.event.EventBus;

final class CartUpdateCallback implements ResultCallback {
    final CartAdapter adapter;

    CartUpdateCallback(CartAdapter cartAdapter) {
        adapter = cartAdapter;
    }

    @Override
    public final void onStart() {
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).showProgress("正在更新购物车");
        }
    }

    @Override
    public final void onSuccess(BaseRespData respData) {
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).hideProgress();
        }
        // The event object holds only the code and a null payload.
        EventBus.getDefault().post(new EventMessage(112, null));
    }

    @Override
    public final void onFinish() {
        // Hides progress here too, so it is also hidden on a path that reaches only onFinish.
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).hideProgress();
        }
    }

    @Override
    public final void onFailure(BaseRespData respData) {
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).hideProgress();
        }
        // The toast shows the server's msg text, or a fixed message when there is none.
        if (respData != null && !TextUtils.isEmpty(respData.msg))
            Toast.makeText(adapter.context, respData.msg, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(adapter.context, "更新购物车失败", Toast.LENGTH_LONG).show();
    }
}
