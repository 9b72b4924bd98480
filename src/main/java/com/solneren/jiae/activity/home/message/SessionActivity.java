/*
 * Lists the stored chat sessions, newest first, through a CursorLoader on the session content URI.
 * Tapping a row opens MessageActivity for that row's receiver, passing the receiver id, avatar and
 * nickname. Swiping a row shows a delete item built by SessionMenuCreator. Choosing it records the
 * row's receiver, posts a deleteGroup request (id 101), and on success removes the matching local
 * session row. The activity registers with EventBus while it exists.
 */
package com.solneren.jiae.activity.home.message;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.SessionListAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.swipemenulistview.SwipeMenuCreator;
import com.solneren.jiae.view.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * 消息列表
 */
public class SessionActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {

    private SwipeMenuListView menuListView;
    private SessionListAdapter adapter;
    SwipeMenuCreator menuCreator;
    /**
     * Receiver of the session being deleted, read back when request 101 succeeds. A second delete
     * sent before the first reply overwrites it, so only the later receiver's row is removed.
     */
    String pendingReceiverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_session);
        // Paired with the unregister call in onDestroy. EventBus registration needs an onEvent
        // method, and onEventMainThread supplies it.
        EventBus.getDefault().register(this);
        setTitle("消息列表");
        menuListView = (SwipeMenuListView) findViewById(android.R.id.list);
        menuListView.setEmptyView(findViewById(android.R.id.empty));
        menuCreator = new SessionMenuCreator(this);
        menuListView.setMenuCreator(menuCreator);
        menuListView.setOnItemClickListener(this);
        menuListView.setOnMenuItemClickListener(this);
        adapter = new SessionListAdapter(context);
        menuListView.setAdapter(adapter);
        getSupportLoaderManager().initLoader(0, null, this);
    }

    public void onEventMainThread(EventMessage event) {
        if (event.getCode() != 300) {
            event.getCode();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri sessionUri = Uri.parse("content://com.solneren.jiae/session");
        // No selection, so every session row is shown, newest message time first.
        return new CursorLoader(context, sessionUri, null, null, null, "message_time DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(0);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The list has no header, so the tapped position is used directly as the cursor row.
    	Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("designerUserId",cursor.getString(cursor.getColumnIndex("receiverId")));
        intent.putExtra("avatar",cursor.getString(cursor.getColumnIndex("avatar")));
        // These extra keys are the ones MessageActivity reads. The "receiverId" column is sent as
        // "designerUserId".
        intent.putExtra("nickname",cursor.getString(cursor.getColumnIndex("nickname")));
        
        startActivity(intent);
    }

	@Override
    protected final void onSuccess(int requestId, BaseRespData data) {
        // Only a successful deleteGroup reply removes the local row; on failure the session stays
        // listed.
        super.onSuccess(requestId, data);
        if (requestId == 101) {
            if (!TextUtils.isEmpty(pendingReceiverId)) {
                String receiverId = pendingReceiverId;
                if (!TextUtils.isEmpty(receiverId)) {
                    Uri sessionsUri = Uri.parse("content://com.solneren.jiae/session");
                    context.getContentResolver().delete(sessionsUri, "receiverId=?",
                            new String[]{receiverId});
                }
            }
        }
    }

	@Override
	public final boolean onMenuItemClick(int position, int index) {
		switch (index) {
		case 0:
			Cursor cursor =  adapter.getCursor();
			cursor.moveToPosition(position);
			String groupId = cursor.getString(cursor.getColumnIndex("group_id"));
			String lastMessageId = cursor.getString(cursor.getColumnIndex("last_messageid"));
			// Stored before the request is sent, so onSuccess knows which session row to delete.
			pendingReceiverId = cursor.getString(cursor.getColumnIndex("receiverId"));
			
			RequestParams params = new RequestParams();
			params.put("groupId", groupId);
	        params.put("lastMessageId", lastMessageId);
	        sendPost("message/deleteGroup", params, BaseRespData.class, 101, true, "正在删除会话");
			
			break;
		}
		return false;
	}
}
