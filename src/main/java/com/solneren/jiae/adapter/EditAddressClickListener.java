package com.solneren.jiae.adapter;

import android.content.Intent;
import android.view.View;

import com.solneren.jiae.activity.mine.personal.IncreaseAddrActivity;
import com.solneren.jiae.model.AddrListData;

/**
 * Opens the address form in edit mode for the bound address.
 */
final class EditAddressClickListener implements View.OnClickListener
{
	final AddrListAdapter adapter;
	final AddrListData data;

	EditAddressClickListener(AddrListAdapter adapter, AddrListData data)
	{
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v)
	{
		// "isUpdate" 1 puts IncreaseAddrActivity in edit mode; "info" is the address to edit.
		adapter.context.startActivity(new Intent(adapter.context, IncreaseAddrActivity.class).putExtra("isUpdate", 1).putExtra("info", data));
	}
}
