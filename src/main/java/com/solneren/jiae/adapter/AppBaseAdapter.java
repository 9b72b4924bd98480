/*
 * Base for list adapters whose rows use the shared ViewHolder: createViewHolder inflates or reuses
 * each row through ViewHolder.get with the adapter's layout id, so subclasses only implement
 * bindView.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solneren.jiae.JApplication;

import java.util.List;

public abstract class AppBaseAdapter<T> extends BaseListAdapter<T, ViewHolder>
{
	JApplication app;

	public AppBaseAdapter(Context context, int itemLayoutId)
	{
		super(context, itemLayoutId);
		// Throws ClassCastException if the application object is not a JApplication.
		app = (JApplication) context.getApplicationContext();
	}

	public AppBaseAdapter(Context context, int itemLayoutId, List<T> list)
	{
		super(context, itemLayoutId, list);
	}

	@Override
	protected final ViewHolder createViewHolder(int position, View convertView, ViewGroup parent)
	{
		// The row position is passed as ViewHolder's position argument.
		return ViewHolder.get(context, convertView, parent, layoutId, position);
	}
}
