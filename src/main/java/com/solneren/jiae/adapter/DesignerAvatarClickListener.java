/*
 * Opens the designer station screen with the adapter's context, for the designerId of the home
 * list row captured when the listener was created.
 */
package com.solneren.jiae.adapter;

import android.view.View;

import com.solneren.jiae.activity.home.design.DesignStationActivity;
import com.solneren.jiae.model.MainInfoListData;

final class DesignerAvatarClickListener implements View.OnClickListener {
    final HomeAdapter adapter;
    final MainInfoListData item;

    DesignerAvatarClickListener(HomeAdapter homeAdapter, MainInfoListData info) {
        adapter = homeAdapter;
        item = info;
    }

    @Override
    public final void onClick(View view) {
        DesignStationActivity.start(adapter.context, item.designerId);

    }


}
