/*
 * Shows a one-to-one chat with the receiver passed in the intent, refusing to open when that
 * receiver is the logged-in user. A CursorLoader reads stored messages for that receiver and hands
 * each new cursor to MessageAdapter, so the list is fed only by the loader and never by the
 * response lists directly. Sending posts the message (request 101), and pull-to-refresh asks for a
 * page of history (request 200). onSuccess routes each response by its request id, parses the
 * "messages" array and saves it through MessageStore. A MessageService runs with the receiver id
 * for as long as the screen lives.
 */
package com.solneren.jiae.activity.home.message;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.MessageAdapter;
import com.solneren.jiae.im.MessageStore;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.MessageData;
import com.solneren.jiae.model.MessageInfo;
import com.solneren.jiae.services.MessageService;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.refresh.PullToRefreshLayout;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher {

	private List<MessageData> messages;
	private PullToRefreshLayout refreshLayout;
	private ListView listView;
	private Intent serviceIntent;
	private MessageAdapter adapter;

	private String avatar, nickname, receiverId;
	private EditText messageInput;
	private Button sendButton;
	private int pageIndex = 1;
	/**
	 * Page number that onRefresh sends. It starts at 1 and rises only after a history page
	 * succeeds, so a failed pull asks for the same page again.
	 */
	private AtomicInteger pageCounter = new AtomicInteger(1);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_message);

		nickname = getIntent().getStringExtra("nickname");
		setTitle(nickname);

		avatar = getIntent().getStringExtra("avatar");
		receiverId = getIntent().getStringExtra("designerUserId");

		messageInput = (EditText) findViewById(R.id.edit_message_content);
		sendButton = (Button) findViewById(R.id.btn_message_send);
		listView = (ListView) findViewById(android.R.id.list);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.swipe_refresh);
		// TextUtils.equals is also true when both ids are null. finish() does not return, so the
		// rest of onCreate still runs; serviceIntent stays null, and onDestroy checks for that.
		if (TextUtils.equals(receiverId, application.getUserInfo().getUserId())) {
			showToast("您不能和自己聊天");
			this.finish();
		} else {
			TagUtils.mark();
			// The service gets the receiver id under "extra_receiverid" and is stopped in
			// onDestroy.
			serviceIntent = new Intent(context, MessageService.class);
			serviceIntent.putExtra("extra_receiverid", receiverId);
			startService(serviceIntent);
		}

		sendButton.setOnClickListener(this);
		messageInput.addTextChangedListener(this);
		refreshLayout.setOnRefreshListener(this);

		adapter = new MessageAdapter(context, avatar, nickname);
		messages = new ArrayList<MessageData>();
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount());

		// Loader id 0 is the same id that onDestroy destroys.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects only this receiver's rows, oldest first, so the newest message is at the bottom
		// of the list.
		Uri messageUri = Uri.parse("content://com.solneren.jiae/message");
		return new CursorLoader(context, messageUri, null, "receiver_id=?",
				new String[] { receiverId }, "message_time ASC");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Dropping the cursor on reset keeps the adapter from reading a cursor the loader is about
		// to close.
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_message_send:
			// The text is trimmed, so input that is only whitespace sends nothing.
			String messageContent = messageInput.getText().toString().trim();
			if (!TextUtils.isEmpty(messageContent)) {
				RequestParams requestParams = new RequestParams();
				requestParams.put("receiverId", receiverId);
				requestParams.put("message", messageContent);
				// maxId is the last stored message id for this receiver, taken from MessageStore.
				requestParams.put("maxId", MessageStore.getLastMessageId(context, receiverId));
				sendPost("message/sendMessage", requestParams, BaseRespData.class, 101);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected final void onSuccess(int requestId, BaseRespData data) {
		super.onSuccess(requestId, data);
		if (requestId == 101) {
			// The input is cleared only once the send succeeds, so a failed send keeps the typed
			// text.
			messageInput.getText().clear();
			JSONObject object = JSON.parseObject(data.data);
			JSONArray array = object.getJSONArray("messages");
			// This local list hides the messages field of the same name.
			List<MessageInfo> messages = JSON.parseArray(array.toString(), MessageInfo.class);
			MessageStore.saveMessages(context, receiverId, messages);
			// Event code 300 is posted to every EventBus subscriber after the reply is stored.
			EventBus.getDefault().post(new EventMessage(300, null));
		} else if (requestId == 200) {
			// Counts the page before parsing it. For example, after page 1 succeeds the next pull
			// asks for page 2.
			pageCounter.incrementAndGet();
			refreshLayout.setRefreshing(false);
			JSONArray array = JSON.parseObject(data.data).getJSONArray("messages");
			List<MessageInfo> infos = JSON.parseArray(array.toString(), MessageInfo.class);
			MessageStore.saveMessages(getApplicationContext(), receiverId, infos);
		}
	}

	@Override
	protected void onError(int requestId, BaseRespData data) {
		super.onError(requestId, data);
		// A failed history page stops the refresh spinner too.
		if (requestId == 200)
			refreshLayout.setRefreshing(false);
	}

	@Override
	protected void onDestroy() {
		// The service is stopped only if onCreate started it.
		TagUtils.mark();
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
		getSupportLoaderManager().destroyLoader(0);
		super.onDestroy();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onRefresh() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("receiverId", receiverId);
		requestParams.put("pageNo", pageCounter.intValue());
		requestParams.put("pageSize", 20);
		sendGet("message/getChatList", requestParams, BaseRespData.class, 200);
	}
}
