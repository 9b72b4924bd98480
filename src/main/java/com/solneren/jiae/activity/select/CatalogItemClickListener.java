/*
 * Handles a tap on a row of the catalog drawer. It marks that row selected, closes the drawer from
 * the end edge and copies the row's catalogId into the activity. onRefresh then requests page 1
 * again under the new filter, so catalogId must be set before it runs.
 */
package com.solneren.jiae.activity.select;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.solneren.jiae.model.RecommendListData;

final class CatalogItemClickListener
        implements AdapterView.OnItemClickListener
{
    final SelectListActivity activity;

    CatalogItemClickListener(SelectListActivity selectListActivity)
    {
        activity = selectListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.catalogAdapter.setSelectedPosition(position);
        activity.drawerLayout.closeDrawer(Gravity.END);
        activity.catalogId = ((RecommendListData) activity.catalogAdapter.getItem(position)).catalogId;
        activity.onRefresh();
    }
}
