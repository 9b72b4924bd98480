/*
 * Sends name-value pairs as a UTF-8 URL-encoded form POST with Apache's DefaultHttpClient on an
 * AsyncTask background thread. A 200 reply body is parsed into BaseRespData. onPreExecute calls
 * onStart on the main thread. onPostExecute then calls onFailure(null) when nothing was parsed,
 * onSuccess when the code is "200", or onFailure with the parsed result otherwise, and afterwards
 * calls onFinish.
 */
package com.solneren.jiae.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.TagUtils;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

final class PostFormTask extends AsyncTask<List<NameValuePair>, Void, BaseRespData> {
	final ResultCallback callback;
	final String url;

	PostFormTask(ResultCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}
	/**
	 * Returns null for any HTTP status other than 200 and for any exception from encoding, the
	 * network or parsing; onPostExecute reports that as onFailure(null).
	 */
	private BaseRespData sendForm(List<NameValuePair>... params) {
		HttpPost post = new HttpPost(UrlBuilder.buildUrl(url));
		HttpEntity requestEntity;
		try {
			// Only the first list is sent; HttpHelper.postForm passes exactly one.
			requestEntity = new UrlEncodedFormEntity(params[0], HTTP.UTF_8);
			post.setEntity(requestEntity);
			// A fresh DefaultHttpClient is built per request, separate from the shared
			// AsyncHttpClient in HttpHelper.
			HttpResponse response = new DefaultHttpClient().execute(post);
			// The body is read only for status 200; any other status falls through to return null
			// without reading it.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String resultString = EntityUtils.toString(entity, HTTP.UTF_8);
				String resultLog = "返回结果：" + resultString;
				TagUtils.logDebug();
				return JSON.parseObject(resultString, BaseRespData.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final BaseRespData doInBackground(List<NameValuePair>[] params) {
		return sendForm(params);
	}

	@Override
	protected final void onPostExecute(BaseRespData result) {
		super.onPostExecute(result);
		if (result == null) {
			if (callback != null) {
				callback.onFailure(null);
			}
		} else if (TextUtils.equals(result.code, "200")) {
			if (callback != null) {
				callback.onSuccess(result);
			}
		} else {
			if (callback != null) {
				callback.onFailure(result);
			}
		}
		// onFinish follows whichever branch ran, matching the loopj handlers where onFinish comes
		// after success or failure.
		if (callback != null) {
			callback.onFinish();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onStart();
		}
	}
}
