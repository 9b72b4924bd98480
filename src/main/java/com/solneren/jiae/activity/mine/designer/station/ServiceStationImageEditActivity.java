/*
 * Station image-editing screen. It inflates its layout, sets the title, keeps the caption text
 * view in a field, and wires that view's clicks to this activity's onClick.
 */
package com.solneren.jiae.activity.mine.designer.station;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

public class ServiceStationImageEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView imageDescText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_station_imageedit);

        setTitle("图片编辑");


        imageDescText = (TextView)findViewById(R.id.txt_designer_station_image_desc);
        imageDescText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is read here, but no action depends on it.
        v.getId();
    }
}
