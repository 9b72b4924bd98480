/*
 * Turns one asynchronous text HTTP response into BaseActivity callbacks tagged with a single
 * request code. onStart shows a progress dialog with loadingMessage when showProgress is set, then
 * calls activity.init(). onSuccess parses the body into responseClass and sends it to onSuccess
 * only when the parsed code is the string "200", and to onError otherwise. onFailure sends onError
 * with null data, and onFinish hides the progress it showed and calls onRequestFinish. Because
 * every callback carries requestCode, one activity can tell its concurrent requests apart.
 */
package com.solneren.jiae;

import android.text.TextUtils;

import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 异步通信回调 封装
 */
final class ActivityRequestHandler extends TextHttpResponseHandler {
    final BaseActivity activity;
    final boolean showProgress;
    final String loadingMessage;
    final int requestCode;
    final Class responseClass;

    ActivityRequestHandler(BaseActivity activity, boolean showProgress, String loadingMessage, int requestCode
            , Class responseClass) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.loadingMessage = loadingMessage;
        this.requestCode = requestCode;
        this.responseClass = responseClass;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A transport failure has no parsed body, so the activity always gets null data here.
        activity.onError(requestCode, null);
    }

    /**
     * The library calls onFinish after both success and failure. So onRequestFinish(requestCode) runs at
     * the end of every request and acts as the completion hook.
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
        // A null or empty body calls neither onSuccess nor onError; the activity then only sees
        // onRequestFinish.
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
