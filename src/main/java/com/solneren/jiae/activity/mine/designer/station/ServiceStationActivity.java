/*
 * Settings hub for the designer's station. onCreate makes this activity the click listener for
 * eight rows, and onClick turns the clicked row's id into an explicit Intent for the matching
 * settings screen. No Intent carries extras and none expects a result, so each sub-screen starts
 * on its own.
 */
package com.solneren.jiae.activity.mine.designer.station;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

public class ServiceStationActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_servicestation);

        setTitle("小站设置");

        // Rows are bound after setContentView so that findViewById can find them. Because the
        // activity is the one listener shared by every row, onClick must tell the rows apart by
        // view id.
        findViewById(R.id.ll_station_name).setOnClickListener(this);
        findViewById(R.id.ll_station_area).setOnClickListener(this);
        findViewById(R.id.ll_station_photos).setOnClickListener(this);
        findViewById(R.id.ll_station_phone).setOnClickListener(this);
        findViewById(R.id.ll_station_notice).setOnClickListener(this);
        findViewById(R.id.ll_station_name_auth).setOnClickListener(this);
        findViewById(R.id.ll_station_payaccount).setOnClickListener(this);
        findViewById(R.id.ll_station_qrcode).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_station_name:
                intent = new Intent(context, ServiceStationNameActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_station_photos:
                intent = new Intent(context, ServiceStationImageEditActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_station_phone:
                intent = new Intent(context, ServiceStationPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_station_name_auth:
                intent = new Intent(context, ServiceStationRealNameAuthActivity.class);
                startActivity(intent);
                break;
            // The pay-account row opens ServiceStationAlipayActivity, not
            // ServiceStationPayAccountActivity.
            case R.id.ll_station_payaccount:
                intent = new Intent(context, ServiceStationAlipayActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_station_qrcode:
                intent = new Intent(context, ServiceStationQRCodeActivity.class);
                startActivity(intent);
                break;
            // Any clicked id without a case above ends here, and no screen is started.
            default:
                break;
        }
    }
}
