/*
 * Station QR code screen. onCreate inflates the layout and makes this activity the toolbar's menu
 * listener, onCreateOptionsMenu inflates the menu that holds the download action, and
 * onMenuItemClick receives taps on those menu items.
 */
package com.solneren.jiae.activity.mine.designer.station;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

public class ServiceStationQRCodeActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_station_qrcode);

        setTitle("小站二维码");

        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mine_designer_qrcode, menu);
        // The base class result is returned, so it still decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_download:
                break;

            default:
        }
        // False is returned for every item, including download, which reports the click as not
        // consumed.
        return false;
    }
}
