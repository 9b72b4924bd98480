/*
 * Click handler for the first tab's indicator: from another tab it switches back to home, and when
 * home is already showing it posts EventMessage code 8888 on the default EventBus.
 */
package com.solneren.jiae.activity;

import android.view.View;

import com.solneren.jiae.utils.event.EventMessage;

import de.greenrobot.event.EventBus;

final class TabClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    TabClickListener(MainActivity targetActivity) {
        mainActivity = targetActivity;
    }

    @Override
    public final void onClick(View view) {
        if (mainActivity.tabHost.getCurrentTab() != 0) {
            mainActivity.tabHost.setCurrentTab(0);
        } else {
            EventBus.getDefault().post(new EventMessage(8888, null));
        }
    }
}
