/*
 * Reports the result of posting a comment. Progress is shown at start and hidden in each end
 * callback. A success shows a fixed toast and posts event code 116 on the default EventBus. A
 * failure shows the server's msg text, or a fixed fallback when there is none. Progress calls only
 * run when the adapter's context is a BaseActivity.
 */
package com.solneren.jiae.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.http.ResultCallback;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.event.EventMessage;

import de.greenrobot.event.EventBus;

final class CommentCallback implements ResultCallback {
    final CommentAdapter adapter;

    CommentCallback(CommentAdapter commentAdapter) {
        adapter = commentAdapter;
    }

    @Override
    public final void onStart() {
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).showProgress("正在提交评论");
        }
    }

    @Override
    public final void onSuccess(BaseRespData respData) {
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).hideProgress();
        }
        Toast.makeText(adapter.context, "评论成功", Toast.LENGTH_LONG).show();
        EventBus.getDefault().post(new EventMessage(116, null));
    }

    @Override
    public final void onFinish() {
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).hideProgress();
        }
    }

    @Override
    public final void onFailure(BaseRespData respData) {
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).hideProgress();
        }
        // A null response or an empty msg falls back to the fixed failure text.
        if (respData != null && !TextUtils.isEmpty(respData.msg))
            Toast.makeText(adapter.context, respData.msg, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(adapter.context, "评价失败", Toast.LENGTH_LONG).show();
    }
}
