/*
 * Lists catalogs with their product counts and marks one selected row with a check image;
 * setSelectedPosition moves the mark and redraws the list.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.RecommendListData;

public class CatalogListAdapter extends AppBaseAdapter {

	/**
	 * Starts at 0, so the first row is marked before any selection is made.
	 */
	private int selectedPosition = 0;

	public CatalogListAdapter(Context context) {
		super(context, R.layout.listitem_catelog);
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	protected final void bindView(ViewHolder holder, Object item) {
		RecommendListData catalogItem = (RecommendListData) item;
		TextView name = (TextView) holder.findViewById(R.id.txt_catalog_name);
		TextView number = (TextView) holder
				.findViewById(R.id.txt_catalog_number);

		name.setText(catalogItem.catalogName);
		// A count of 12 shows as "(12)".
		number.setText(String.format("(%d)", catalogItem.numProduct));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView imgCatalogSelected = (ImageView) view
				.findViewById(R.id.img_catalog_selected);
		if (position == selectedPosition) {
			imgCatalogSelected.setVisibility(View.VISIBLE);
		} else {
			imgCatalogSelected.setVisibility(View.GONE);
		}
		return view;
	}
}
