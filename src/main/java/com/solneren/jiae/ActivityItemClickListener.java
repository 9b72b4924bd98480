/*
 * Forwards each item click from the list to BaseListActivity.onListItemClick, casting the parent
 * AdapterView to ListView, so the activity's list must be a ListView.
 */
package com.solneren.jiae;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final BaseListActivity activity;

    ActivityItemClickListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onListItemClick((ListView) parent, view, position, id);
    }
}
