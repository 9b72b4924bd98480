/*
 * Forwards each item click from the list to BaseListFragment.onListItemClick with the raw
 * AdapterView, so any list view type works.
 */
package com.solneren.jiae;

import android.view.View;
import android.widget.AdapterView;

final class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    final BaseListFragment fragment;

    FragmentItemClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onListItemClick(parent, view, position, id);
    }
}
