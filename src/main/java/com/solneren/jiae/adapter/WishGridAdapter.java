package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;

/**
 * 心愿单网格: one cell per wish list. Cell 0 is the "new wish list" tile.
 */
public final class WishGridAdapter extends AppBaseAdapter<Object> {

	public WishGridAdapter(Context context) {
		super(context, R.layout.listitem_wish_grid);
	}

	/**
	 * The items are placeholders, so nothing is read from them.
	 */
	@Override
	protected final void bindView(ViewHolder holder, Object item) {
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView cover = (ImageView) view.findViewById(R.id.img_wish_cover);
		TextView name = (TextView) view.findViewById(R.id.txt_wish_name);
		// Set on every call, because a recycled cell may have been the add tile.
		if (position == 0) {
			cover.setImageResource(R.drawable.wish_add);
			name.setText("新建心愿单");
		} else {
			cover.setImageResource(R.drawable.img_default);
			name.setText("心愿单");
		}
		return view;
	}
}
