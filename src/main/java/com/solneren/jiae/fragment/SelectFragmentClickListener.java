/*
 * Click listener that makes the select fragment reload its found info each time the bound view is
 * clicked.
 */
package com.solneren.jiae.fragment;

import android.view.View;

final class SelectFragmentClickListener implements View.OnClickListener {
    final SelectFragment selectFragment;

    SelectFragmentClickListener(SelectFragment selectFragment) {
        super();
        this.selectFragment = selectFragment;
    }

    @Override
    public final void onClick(View view) {
        selectFragment.loadFoundInfo();
    }
}
