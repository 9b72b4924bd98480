/*
 * Opens WishImagePagerActivity on the tapped image of a wish group, passing the tapped position
 * and the group's image list as extras.
 */
package com.solneren.jiae.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solneren.jiae.JApplication;
import com.solneren.jiae.activity.wish.WishImagePagerActivity;
import com.solneren.jiae.model.WishGroupInfo;

import java.util.ArrayList;

final class WishItemClickListener implements AdapterView.OnItemClickListener
{
	final WishTimeLineAdapter adapter;
	final WishGroupInfo info;

	WishItemClickListener(WishTimeLineAdapter adapter, WishGroupInfo info)
	{
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Clicks for which JApplication.isFastClick returns true are ignored.
		if (!JApplication.isFastClick())
		{
			Intent intent = new Intent(adapter.context, WishImagePagerActivity.class);
			intent.putExtra("position", position);
			// The cast to ArrayList sends the list as a Serializable extra; a list of another type
			// throws ClassCastException.
			intent.putExtra("list", (ArrayList) info.list);
			adapter.context.startActivity(intent);
		}
	}
}
