/*
 * Polls the server for new messages of one receiver. onStartCommand reads the receiver id from the
 * intent and posts the service itself as a Runnable on its Handler. run sends a GET with
 * receiverId plus the common params, and MessageResponseHandler posts run again once the request
 * finishes. onDestroy removes queued runs and cancels this context's requests, so no further poll
 * starts from here.
 */
package com.solneren.jiae.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.solneren.jiae.http.UrlBuilder;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 用于更新消息会话
 * 
 */
public class MessageService extends Service implements Runnable {

	String receiverId;
	final Handler handler = new Handler();
	private final AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Milliseconds between the end of one poll and the start of the next.
	 */
	final int intervalMillis = 10000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(this);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without the extra keeps the receiverId from an earlier start. If none was ever
		// set, the service stops below.
		if (intent.hasExtra("extra_receiverid")) {
			receiverId = intent.getStringExtra("extra_receiverid");
		}
		if (TextUtils.isEmpty(receiverId)) {
			stopSelf();
		} else {
			handler.post(this);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void run() {
		RequestParams params = new RequestParams();
		params.put("receiverId", receiverId);
		String log = "消息记录参数：" + params;
		TagUtils.hideLoading();

		params = RequestParamsUtils.addCommonParams(this, params);
		httpClient.get(this, UrlBuilder.buildUrl("message/getIncrementMessage"),
				params, new MessageResponseHandler(this));
	}
}
