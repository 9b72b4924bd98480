/*
 * Turns loopj's text response callbacks for POST requests into ResultCallback calls. Start and
 * finish events go straight to the callback. A body that arrives is parsed into BaseRespData, then
 * sent to onSuccess when its code equals "200" and to onFailure otherwise. Both transport failures
 * and exceptions while parsing produce onFailure with a new, empty BaseRespData.
 */
package com.solneren.jiae.http;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class PostResponseHandler extends TextHttpResponseHandler {
	final ResultCallback callback;

	PostResponseHandler(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// The status code, body and throwable are dropped, so the callback cannot tell one
		// transport failure from another.
		callback.onFailure(new BaseRespData());
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		if (callback != null) {
			callback.onFinish();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		try {
			String resultLog = "http请求结果：" + responseString;
			TagUtils.logDebug();
			BaseRespData result = JSON.parseObject(responseString, BaseRespData.class);
			// A null code makes equals throw, and the catch turns that reply into a failure with
			// an empty BaseRespData.
			if (result.code.equals("200")) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			} else {
				if (callback != null) {
					callback.onFailure(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure(new BaseRespData());
		}
	}
}
