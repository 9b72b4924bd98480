/*
 * Opens AboutDesignActivity with a fixed page address resolved through UrlBuilder whenever the
 * station avatar is tapped; the clicked view is ignored.
 */
package com.solneren.jiae.activity.home.design;

import android.view.View;

import com.solneren.jiae.http.UrlBuilder;

final class StationAvatarClickListener implements View.OnClickListener {

    final DesignStationActivity activity;

    StationAvatarClickListener(DesignStationActivity station) {
        activity = station;
    }

    @Override
    public void onClick(View v) {
        AboutDesignActivity.start(activity.context, UrlBuilder.resolve("http://cms.example:8080/CMS/static/zhuanti/Business_college/bus.html"));
    }
}
