/*
 * Inflates the real-name verification layout and sets the screen title; it keeps no state and
 * handles no input itself.
 */
package com.solneren.jiae.activity.mine.designer.station;

import android.os.Bundle;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

public class ServiceStationRealNameAuthActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_station_realnameauth);

        setTitle("实名认证");
    }
}
