/*
 * Click listener that opens the originality list screen from the select fragment, passing the
 * position fixed at construction as the "currentitem" extra.
 */
package com.solneren.jiae.fragment;

import android.content.Intent;
import android.view.View;

import com.solneren.jiae.activity.home.originality.OriginalityListActivity;

final class OriginalityClickListener implements View.OnClickListener {
    final SelectFragment selectFragment;
    /**
     * Fixed per listener, so each bound view sends its own index.
     */
    final int position;

    OriginalityClickListener(SelectFragment selectFragment, int position) {
        super();
        this.selectFragment = selectFragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        selectFragment.startActivity(new Intent(this.selectFragment.context, OriginalityListActivity.class).putExtra("currentitem", this.position));
    }
}
