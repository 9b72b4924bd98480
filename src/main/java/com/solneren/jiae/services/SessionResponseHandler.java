/*
 * Handles each reply to the session list poll from SessionService. On code "200" it parses the
 * "groups" array from the data JSON, stores it through SessionStore, and posts an EventMessage
 * with id 400 that carries the summed unread counts. On code "5000" it stops the service. onFinish
 * reposts the service's run after intervalMillis.
 */
package com.solneren.jiae.services;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.im.SessionStore;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.SessionInfo;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

final class SessionResponseHandler extends TextHttpResponseHandler {

	final SessionService service;

	SessionResponseHandler(SessionService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			String response, Throwable throwable) {
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// Runs after success or failure alike, so a failed request still leads to another poll ten
		// seconds later.
		service.handler.postDelayed(service, service.intervalMillis);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			String response) {
		String log = "获取会话列表：" + response;
		TagUtils.hideLoading();
		final BaseRespData data = BaseRespData.parse(response, BaseRespData.class);
		// A body that is no JSON is dropped like a failed poll; onFinish still polls again.
		if (data == null)
			return;
		if (TextUtils.equals(data.code, "200")) {

			final List<SessionInfo> sessionList = JSON.parseArray(
					JSON.parseObject(data.data).getString("groups"),
					SessionInfo.class);

			SessionStore.saveSessions(service.getApplicationContext(), sessionList);

			// Example: newMessageNum values "2", "0" and "5" give a total of 7. Each value must be
			// a decimal integer string, or parseInt throws NumberFormatException.
			int total = 0;
			for (int i = 0; i < sessionList.size(); i++) {
				total += Integer.parseInt(sessionList.get(i).newMessageNum);
			}
			EventBus.getDefault().post(new EventMessage(400, total));
		} else if (TextUtils.equals(data.code, "5000")) {
			service.stopSelf();
		}
	}
}
