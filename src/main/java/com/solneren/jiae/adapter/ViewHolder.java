package com.solneren.jiae.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder kept in the row view's tag. A reused row returns the same holder and its cached child
 * views.
 */
@SuppressLint("NewApi")
public final class ViewHolder
{
	private final SparseArray<View> views;
	private View convertView;
	private int position;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position)
	{
		this.position = position;
		views = new SparseArray<>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
	{
		ViewHolder holder;
		// A non-null convertView must have been inflated here, since its tag is cast to
		// ViewHolder. On reuse, layoutId and position are ignored.
		if (convertView == null)
		{
			holder = new ViewHolder(context, parent, layoutId, position);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		return holder;
	}

	public final View getRootView()
	{
		return convertView;
	}

	// views are looked up once and cached by id
	public final <T extends View> T findViewById(int id)
	{
		View view = views.get(id);
		if (view == null)
		{
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}
}
