/*
 * Binds chat message rows from a database cursor, laying each row out either as sent by the
 * current user or as received from the other party. newView inflates one row layout and caches its
 * five child views in a holder tag. bindView reads the current cursor row and switches on the
 * fromme column, toggling visibility so that one text view and one avatar show. The other party's
 * nickname and avatar URL are fixed at construction and shared by every received row, while the
 * user's own avatar is read from the application's user info on each bind.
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

import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageAdapter extends CursorAdapter{
	private LayoutInflater inflater;
	 String nickname;
	 //对方头像
	 String avatarUrl;
	
	public MessageAdapter(Context context,String avatarUrl,String nickname) {
		// With a null cursor the list has no rows until a cursor is supplied later through the
		// CursorAdapter API; the true flag turns on auto-requery.
		super(context, null, true);
		inflater = LayoutInflater.from(context);
		this.avatarUrl=avatarUrl;
		this.nickname=nickname;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder was attached in newView and recycled rows reuse it, so both branches below
		// set every view's visibility; otherwise a recycled row would keep the previous row's
		// layout.
		MessageViewHolder holder = (MessageViewHolder) view.getTag();
		
		long _time = cursor.getLong(cursor.getColumnIndex("message_time"));
		int fromme=cursor.getInt(cursor.getColumnIndex("fromme"));
		String type= cursor.getString(cursor.getColumnIndex("message_type"));
		String _id= cursor.getString(cursor.getColumnIndex("message_id"));
		String content = cursor.getString(cursor.getColumnIndex("message_content"));
		
		// Only the value 1 marks a message as sent by the user; 0 or any other value takes the
		// received branch.
		if (fromme == 1) {
			holder.nickname.setVisibility(View.GONE);
			
			holder.logoFromMe.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the unused avatar's space in the row.
			holder.logo.setVisibility(View.INVISIBLE);
			
			holder.contentLeft.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(content);
			
			ImageLoader.getInstance().displayImage(JApplication.getInstance().getUserInfo().getAvatarUrl(), holder.logoFromMe);
			
		} else {
			holder.nickname.setVisibility(View.VISIBLE);
			
			holder.logoFromMe.setVisibility(View.INVISIBLE);
			holder.logo.setVisibility(View.VISIBLE);
			
			holder.contentLeft.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.GONE);
			
			holder.nickname.setText(nickname);
			holder.contentLeft.setText(content);
			
			ImageLoader.getInstance().displayImage(avatarUrl, holder.logo);
		} 
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		MessageViewHolder holder = new MessageViewHolder();
		View view = inflater.inflate(R.layout.listitem_message, parent, false);
		holder.logo = (ImageView) view.findViewById(R.id.ivMessageLogo);
		holder.nickname = (TextView) view.findViewById(R.id.tvMessageNick);
		holder.content = (TextView) view.findViewById(R.id.tvMessageContent);
		holder.contentLeft = (TextView) view.findViewById(R.id.tvMessageContentLeft);
		holder.logoFromMe= (ImageView) view.findViewById(R.id.ivMessageLogoFromMe);
		view.setTag(holder);
		return view;
	}
	
	private static final class MessageViewHolder{
		ImageView logo;
		ImageView logoFromMe;
		TextView nickname;
		TextView content;
		TextView contentLeft;
	}

}
