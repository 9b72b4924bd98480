/*
 * Static entry points for the app's HTTP calls through one shared AsyncHttpClient. Each method
 * first merges the common parameters from RequestParamsUtils, and UrlBuilder.buildUrl turns the
 * relative path into a full address. post and get wrap a ResultCallback in PostResponseHandler or
 * GetResponseHandler, so the callback sees parsed BaseRespData. The second post overload hands the
 * raw loopj handler through unchanged. postForm bypasses the client and sends name-value pairs
 * through a PostFormTask.
 */
package com.solneren.jiae.http;

import android.content.Context;

import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpHelper {
	/**
	 * One client is reused for every request, so any setting made on it applies to all calls.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();
	static final String logTag = TagUtils.getTag(HttpHelper.class);

	/**
	 * post请求
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            请求url
	 * @param params
	 *            请求参数
	 * @param callback
	 *            请求结果回调
	 */
	public static void post(Context context, String url, RequestParams params,
			ResultCallback callback) {
		// The merged parameters replace the caller's reference, and this merged set is both logged
		// and sent.
		params = RequestParamsUtils.addCommonParams(context, params);
		String requestLog = "http请求地址：" + UrlBuilder.buildUrl(url) + "?"
				+ params.toString();
		TagUtils.logDebug();
		client.post(context, UrlBuilder.buildUrl(url), params,
				new PostResponseHandler(callback));
	}

	public static void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		params = RequestParamsUtils.addCommonParams(context, params);
		// The handler gets loopj's raw callbacks, with no BaseRespData parsing or code check.
		client.post(context, UrlBuilder.buildUrl(url), params, handler);
	}

	public static void postForm(Context context, String url,
			List<NameValuePair> params, ResultCallback callback) {
		params = RequestParamsUtils.addCommonPairs(context, params);
		// A new task is made per call because an AsyncTask instance can run only once, and execute
		// must be called from the main thread.
		new PostFormTask(callback, url).execute(params);
	}

	public static void get(Context context, String url, RequestParams params,
			ResultCallback callback) {
		params = RequestParamsUtils.addCommonParams(context, params);
		String requestLog = "http请求地址：" + UrlBuilder.buildUrl(url) + "?"
				+ params.toString();
		TagUtils.logDebug();
		// A GET sends the parameters as the query string, while post sends them in the body.
		client.get(context, UrlBuilder.buildUrl(url), params,
				new GetResponseHandler(callback));
	}
}
