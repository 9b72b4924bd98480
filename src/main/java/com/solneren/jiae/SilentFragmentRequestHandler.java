/*
 * Relays one asynchronous text HTTP exchange to a BaseFragment under a fixed request code, without
 * any progress dialog. The constructor fixes showProgress to false, so onStart goes straight to
 * initData and onFinish straight to onRequestFinish, and loadingMessage is never displayed. The
 * body is parsed into responseClass: a code of "200" reaches onSuccess, any other result reaches
 * onError, and a transport failure reaches onError with null data.
 */
package com.solneren.jiae;

import android.text.TextUtils;

import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class SilentFragmentRequestHandler extends TextHttpResponseHandler {
    final BaseFragment fragment;
    final boolean showProgress;
    final String loadingMessage;
    final int requestCode;
    final Class responseClass;

    SilentFragmentRequestHandler(BaseFragment fragment, String loadingMessage,
                                 int requestCode, Class responseClass) {
        this.fragment = fragment;
        // Fixed to false, so the progress branches in onStart and onFinish are always skipped.
        this.showProgress = false;
        this.loadingMessage = loadingMessage;
        this.requestCode = requestCode;
        this.responseClass = responseClass;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Failure carries no parsed body, so the fragment gets null data.
        fragment.onError(requestCode, null);
    }

    @Override
    public final void onFinish() {
        // Runs after success and failure alike, so onRequestFinish(requestCode) marks the end of every
        // request.
        super.onFinish();
        if (showProgress) {
            fragment.hideProgress();
        }
        fragment.onRequestFinish(requestCode);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (showProgress) {
            fragment.showProgress(loadingMessage);
        }
        fragment.initData();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A null or empty body reaches neither onSuccess nor onError, only onRequestFinish.
        if (responseString != null && !TextUtils.isEmpty(responseString)) {
            String tag = BaseFragment.TAG;
            String message = "响应结果：" + responseString;
            TagUtils.log();
            // A body that is no JSON reaches the fragment as an error with null data.
            BaseRespData dataResp = BaseRespData.parse(responseString, responseClass);
            if (dataResp != null && "200".equals(dataResp.code)) {
                fragment.onSuccess(requestCode, dataResp);
            } else {
                fragment.onError(requestCode, dataResp);
            }

        }
    }


}
