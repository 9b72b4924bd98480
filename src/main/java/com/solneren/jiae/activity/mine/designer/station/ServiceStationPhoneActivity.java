/*
 * Inflates the station phone layout and titles the screen for the customer-service number; no
 * input is handled in this class.
 */
package com.solneren.jiae.activity.mine.designer.station;

import android.os.Bundle;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

/**
 * 小站电话设置
 */
public class ServiceStationPhoneActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_station_phone);

        setTitle("客服电话");
    }
}
