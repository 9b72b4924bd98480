/*
 * Binds address rows that show consignee, phone and full address, marks the default address, and
 * gives each row listeners for editing it and for making it the default. updateAddress posts an
 * edited address to the server and passes the reply to AddrUpdateCallback.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.http.HttpHelper;
import com.solneren.jiae.model.AddrListData;
import com.loopj.android.http.RequestParams;

public class AddrListAdapter extends AppBaseAdapter {

	public AddrListAdapter(Context context) {
		super(context, R.layout.listitem_addr_list);
	}

	@Override
	protected final void bindView(ViewHolder holder, Object item) {
		final AddrListData addrListItem = (AddrListData) item;
		TextView tvAddrName = (TextView) holder.findViewById(R.id.tvAddrName);
		TextView tvAddrDetails = (TextView) holder
				.findViewById(R.id.tvAddrDetails);
		ImageView ivIsDefualt = (ImageView) holder
				.findViewById(R.id.ivIsDefualt);
		TextView tvUpdateAddr = (TextView) holder
				.findViewById(R.id.tvUpdateAddr);
		TextView tvIsDefualt = (TextView) holder.findViewById(R.id.tvIsDefualt);

		tvAddrName.setText("收货人: " + addrListItem.consignee + " "
				+ addrListItem.mobilePhone);
		tvAddrDetails.setText(addrListItem.districtFullName + " "
				+ addrListItem.address);

		// Only the exact string "1" counts as default; null or any other value shows the
		// unselected icon.
		if (!"1".equals(addrListItem.defaultAddress)) {
			ivIsDefualt.setBackgroundResource(R.drawable.unselecteddefault);
		} else {
			ivIsDefualt.setBackgroundResource(R.drawable.selecteddefault);
		}

		// Listeners are rebuilt on each bind, so a recycled row acts on the item it now shows.
		tvUpdateAddr.setOnClickListener(new EditAddressClickListener(this,
				addrListItem));

		ivIsDefualt.setOnClickListener(new AddrDefaultClickListener(this,
				addrListItem));
		tvIsDefualt.setOnClickListener(new AddrDefaultTapListener(this,
				addrListItem));
	}

	public final void updateAddress(AddrListData updateData) {
		RequestParams params = new RequestParams();
		params.put("addressId", updateData.addressId);
		params.put("consignee", updateData.consignee);
		params.put("mobilePhone", updateData.mobilePhone);
		params.put("districtCode", updateData.districtCode);
		params.put("address", updateData.address);
		params.put("postCode", "");
		// This is sent as "1" whatever updateData holds, so the request always makes the address
		// the default. postCode goes out empty.
		params.put("defaultAddress", "1");

		HttpHelper.post(context, "user/updateAddressInfo", params,
				new AddrUpdateCallback(this));
	}
}
