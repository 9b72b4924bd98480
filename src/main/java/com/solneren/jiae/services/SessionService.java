/*
 * Polls the first page of the session list, up to 30 groups. onStartCommand posts the service as a
 * Runnable on its Handler. run builds pageNo and pageSize plus the common params and sends a GET,
 * and SessionResponseHandler posts run again once the request finishes. onDestroy removes queued
 * runs and cancels requests bound to this context.
 */
package com.solneren.jiae.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.solneren.jiae.http.UrlBuilder;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 获取会话列表
 */
public class SessionService extends Service implements Runnable {

	final String tag = TagUtils.getTag(SessionService.class);
	private final AsyncHttpClient httpClient = new AsyncHttpClient();
	final Handler handler = new Handler();
	final int intervalMillis = 10000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(this);
		// true lets requests that are already running be interrupted, not just queued ones.
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.post(this);
		return START_NOT_STICKY;
	}

	@Override
	public void run() {
		RequestParams params = new RequestParams();
		// Only page 1 is requested, so sessions past the first 30 are never fetched here.
		params.put("pageNo", 1);
		params.put("pageSize", "30");
		params = RequestParamsUtils.addCommonParams(this, params);

		String urlLog = "会话列表地址：" + UrlBuilder.buildUrl("message/getGroupList");
		TagUtils.hideLoading();
		String paramsLog = "会话列表参数：" + params.toString();
		TagUtils.hideLoading();
		httpClient.get(this, UrlBuilder.buildUrl("message/getGroupList"),
				params, new SessionResponseHandler(this));
	}
}
