/*
 * Relays one asynchronous text HTTP exchange to a BaseActivity under a fixed request code,
 * optionally wrapped in a progress dialog. onStart shows the dialog with loadingMessage when
 * showProgress is true and then calls init. The body is parsed into responseClass, and the result
 * goes to onSuccess when its code equals "200" and to onError otherwise. A transport failure goes
 * to onError with null data, and onFinish hides the dialog again and calls onRequestFinish.
 */
package com.solneren.jiae;

import android.text.TextUtils;

import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class LoadingActivityRequestHandler extends TextHttpResponseHandler {
    final BaseActivity activity;
    final boolean showProgress;
    final String loadingMessage;
    final int requestCode;
    final Class responseClass;

    LoadingActivityRequestHandler(BaseActivity activity, boolean showProgress, String loadingMessage, int requestCode
            , Class responseClass) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.loadingMessage = loadingMessage;
        this.requestCode = requestCode;
        this.responseClass = responseClass;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // No body was parsed on failure, so null is passed and the activity must accept null data.
        activity.onError(requestCode, null);
    }


    /**
     * Called after success and failure alike, so onRequestFinish(requestCode) marks the end of every
     * request.
     */
    @Override
    public final void onFinish() {
        super.onFinish();
        if (showProgress) {
            activity.hideProgress();
        }
        activity.onRequestFinish(requestCode);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (showProgress) {
            activity.showProgress(loadingMessage);
        }
        activity.init();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Null or empty bodies are dropped without onSuccess or onError; only onRequestFinish
        // follows.
        if (responseString != null && !TextUtils.isEmpty(responseString)) {
            String tag = BaseActivity.TAG;
            String message = "响应结果：" + responseString;
            TagUtils.log();
            // A body that is no JSON reaches the activity as an error with null data.
            BaseRespData dataResp = BaseRespData.parse(responseString, responseClass);
            if (dataResp != null && "200".equals(dataResp.code)) {
                activity.onSuccess(requestCode, dataResp);
            } else {
                activity.onError(requestCode, dataResp);
            }
        }
    }
}
