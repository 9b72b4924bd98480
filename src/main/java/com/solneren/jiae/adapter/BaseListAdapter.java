package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for list adapters that keep their own list of rows and leave view creation and binding to
 * subclasses. getView asks createViewHolder for a holder, binds it with getItem, and returns the
 * holder's root view. Every method that changes the rows ends with notifyDataSetChanged, except
 * addAll with a null or empty list, which does nothing.
 */
public abstract class BaseListAdapter<T, H extends ViewHolder> extends BaseAdapter
{
	protected static final String TAG = BaseListAdapter.class.getSimpleName();
	protected final int layoutId;
	protected final Context context;
	protected final List<T> items;

	public BaseListAdapter(Context context, int layoutId)
	{
		this(context, layoutId, null);
	}

	public BaseListAdapter(Context context, int layoutId, List<T> list)
	{
		if (list == null)
		{
			items = new ArrayList<>();
		}
		else
		{
			// Copies the list, so later changes to the caller's list do not reach the adapter.
			items = new ArrayList<>(list);
		}

		this.context = context;
		this.layoutId = layoutId;
	}

	protected abstract H createViewHolder(int position, View convertView, ViewGroup parent);

	public final void clear()
	{
		items.clear();
		notifyDataSetChanged();
	}

	protected abstract void bindView(H viewHolder, T data);

	public void addAll(List<? extends T> list)
	{
		if ((list != null) && (!list.isEmpty()))
		{
			items.addAll(list);
			notifyDataSetChanged();
		}

	}

	public void setData(List<? extends T> list)
	{
		// Replaces the rows with a copy of the given list. A null list leaves the adapter empty.
		items.clear();
		if (list != null)
		{
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public final List<T> getItems()
	{
		// Returns the live backing list; edits made through it need a notifyDataSetChanged call
		// before they show.
		return items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public T getItem(int position)
	{
		// Positions at or past the end return null instead of throwing, so bindView can receive
		// null; a negative position still throws.
		if (position >= items.size())
		{
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		H viewHolder = createViewHolder(position, convertView, parent);
		bindView(viewHolder, getItem(position));
		return viewHolder.getRootView();
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Positions past the end are reported as disabled.
		return position < items.size();
	}
}
