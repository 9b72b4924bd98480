/*
 * Shows the conversation list from a database cursor. newView inflates a row and caches its five
 * views in a holder tag, and bindView fills them from the current row's avatar, nickname, message,
 * unread count and time columns. The cursor starts as null with auto-requery on, so no rows show
 * until one is supplied.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SessionListAdapter extends CursorAdapter {
	private LayoutInflater inflater;

	public SessionListAdapter(Context context) {
		super(context, null, true);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SessionViewHolder holder = (SessionViewHolder) view.getTag();
		
		String avatarUrl = cursor.getString(cursor.getColumnIndex("avatar"));
		String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
		String message = cursor.getString(cursor.getColumnIndex("message"));
		// Columns are looked up by name on every bind, so the query must supply all five names.
		Integer unreadCount = cursor.getInt(cursor.getColumnIndex("message_number"));
		long createTime = cursor.getLong(cursor.getColumnIndex("message_time"));
		
		ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar);
		
		holder.nickname.setText(nickname);
		holder.content.setText(message);
		
		holder.createTime.setText(DateUtils.formatShortDateTime(createTime));
		
		// A count of 0 or below hides the badge with GONE; the visible branch must restore
		// visibility because rows are recycled.
		if ((unreadCount > 0)) {
			holder.unreadCount.setVisibility(View.VISIBLE);
			holder.unreadCount.setText(String.valueOf(unreadCount));
		} else {
			holder.unreadCount.setVisibility(View.GONE);
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		SessionViewHolder holder = new SessionViewHolder();
		View view = inflater.inflate(R.layout.listitem_home_session, parent, false);
		holder.avatar = (ImageView) view.findViewById(R.id.img_session_image);
		holder.nickname = (TextView) view.findViewById(R.id.txt_session_nickname);
		holder.content = (TextView) view.findViewById(R.id.txt_session_content);
		holder.createTime = (TextView) view.findViewById(R.id.txt_session_createtime);
		holder.unreadCount = (TextView) view.findViewById(R.id.txt_session_msg_number);
		view.setTag(holder);
		return view;
	}

	private static final class SessionViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView content;
		TextView createTime;
		TextView unreadCount;
	}
	
}
