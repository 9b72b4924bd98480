/*
 * Handles each reply to the message poll that MessageService sends for one receiver. A reply with
 * code "200" has its "messages" array read from the data JSON, and those messages are stored for
 * the service's current receiverId through MessageStore. onFinish then queues the service's run
 * again on its handler, so each finished request schedules the next one.
 */
package com.solneren.jiae.services;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.im.MessageStore;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.MessageInfo;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

final class MessageResponseHandler extends TextHttpResponseHandler {

	final MessageService service;

	MessageResponseHandler(MessageService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			String response, Throwable throwable) {
	}

	/**
	 * The library calls onFinish after onSuccess or onFailure, so the next poll is queued even
	 * when a request fails. With 10000 ms, a new request starts about ten seconds after the
	 * previous one ends.
	 */
	@Override
	public final void onFinish() {
		super.onFinish();
		service.handler.postDelayed(service, service.intervalMillis);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			String response) {
		String log = "消息记录：" + response;
		TagUtils.hideLoading();
		final BaseRespData data = BaseRespData.parse(response, BaseRespData.class);
		// A body that is no JSON is dropped like a failed poll; onFinish still polls again.
		if (data == null)
			return;
		// Any other code stores nothing, and the poll simply repeats.
		if (TextUtils.equals(data.code, "200")) {
			final List<MessageInfo> messages = JSON.parseArray(
					JSON.parseObject(data.data).getString("messages"), MessageInfo.class);
			TagUtils.hideLoading();

			MessageStore.saveMessages(service.getApplicationContext(),
					service.receiverId, messages);
		}
	}
}
