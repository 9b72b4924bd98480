/*
 * On a click, asks AddrListAdapter to update this row's address, unless its defaultAddress is
 * already "1", in which case the click does nothing.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.model.AddrListData;

final class AddrDefaultClickListener implements View.OnClickListener
{
	final AddrListAdapter adapter;
	final AddrListData data;

	AddrDefaultClickListener(AddrListAdapter adapter, AddrListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		if (!"1".equals(data.defaultAddress))
		{
			adapter.updateAddress(data);
		}
	}
}
