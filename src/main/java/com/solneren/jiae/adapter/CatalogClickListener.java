/*
 * Opens SelectListActivity for the row's catalog, passing catalogId and catalogName as the
 * "catalogId" and "title" extras. The intent sets no new-task flag, so adapter.context needs to be
 * an Activity.
 */
package com.solneren.jiae.adapter;

import android.content.Intent;
import android.view.View;

import com.solneren.jiae.activity.select.SelectListActivity;
import com.solneren.jiae.model.RecommendListData;

final class CatalogClickListener implements View.OnClickListener
{
	final SelServiceAdapter adapter;
	final RecommendListData data;

	CatalogClickListener(SelServiceAdapter adapter, RecommendListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		adapter.context.startActivity(new Intent(adapter.context, SelectListActivity.class).putExtra("catalogId", data.catalogId).putExtra("title", data.catalogName));
	}
}
