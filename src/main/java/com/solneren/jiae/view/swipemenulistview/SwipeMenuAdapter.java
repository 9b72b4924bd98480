/*
 * Wraps a ListAdapter for SwipeMenuListView. getView asks the wrapped adapter for the row content
 * and puts it in a SwipeMenuLayout bound to the position and view type, passing the wrapped
 * adapter the content of a recycled layout. All other ListAdapter calls pass straight through, so
 * counts, ids, view types and observers are those of the wrapped adapter.
 */
package com.solneren.jiae.view.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the caller's adapter so that each row view sits in a SwipeMenuLayout; everything else is
 * passed through.
 */
final class SwipeMenuAdapter implements WrapperListAdapter {

    private final SwipeMenuListView listView;
    private final ListAdapter adapter;

    SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every view this adapter returns is a SwipeMenuLayout, so a recycled convertView is one
        // too.
        SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
        // The wrapped adapter gets its own earlier row view as convertView, or null for a new row,
        // so its recycling works as it would without the wrapper.
        View content = adapter.getView(position, layout == null ? null : layout.getContent(), parent);
        if (layout == null) {
            layout = new SwipeMenuLayout(listView);
        }
        // bind swaps the content only when it differs and resets the row to closed; the view type
        // lets the menu be rebuilt only when the type changes.
        layout.bind(content, position, adapter.getItemViewType(position));
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // Passing view types through means the list reuses a layout only for a row of the same
        // type, so the content handed back as convertView matches what the wrapped adapter
        // expects.
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
