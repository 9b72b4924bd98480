/*
 * Opens a product's detail screen from a station row, chosen by productType: "P" opens
 * OriginalityDetailsActivity and "S" opens DesignDetailsActivity, both with the "productId" extra.
 * The match is case-sensitive, and any other value, including null, makes the click do nothing.
 */
package com.solneren.jiae.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;
import com.solneren.jiae.model.MainInfoListData;

final class StationItemClickListener implements View.OnClickListener
{
	final StationServiceAdapter adapter;
	final MainInfoListData data;

	StationItemClickListener(StationServiceAdapter adapter, MainInfoListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		if (TextUtils.equals("P", data.productType))
		{
			adapter.context.startActivity(new Intent(adapter.context, OriginalityDetailsActivity.class).putExtra("productId", data.productId));
		}
		else if (TextUtils.equals("S", data.productType))
		{
			adapter.context.startActivity(new Intent(adapter.context, DesignDetailsActivity.class).putExtra("productId", data.productId));
		}

	}
}
