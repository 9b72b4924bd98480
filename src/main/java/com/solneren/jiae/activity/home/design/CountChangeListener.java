/*
 * Passes each new count from the count control to the details screen's service adapter as the
 * quantity, then has the screen recompute its total price.
 */
package com.solneren.jiae.activity.home.design;

import com.solneren.jiae.view.CountLinearLayout;

final class CountChangeListener implements CountLinearLayout.OnCountChangeListener {
    final DesignDetailsActivity activity;

    CountChangeListener(DesignDetailsActivity details) {
        activity = details;
    }

    @Override
    public final void onCountChanged(int count) {
        activity.customServiceAdapter.setQuantity(count);
        activity.updateTotalPrice();
    }
}
