/*
 * Second step of the region picker. It lists the child regions of the code passed in the code
 * extra, read through ProvinceDao, and a tap opens CountyActivity for the chosen city's code, then
 * closes this screen. The tag extra chooses the mode and is passed on. With tag 2 the city name
 * and code are also written into the shared application.userAddress and event 101 is posted; any
 * other tag passes 1 to CountyActivity.
 */
package com.solneren.jiae.activity.mine.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.ProvinceAdapter;
import com.solneren.jiae.db.dao.ProvinceDao;
import com.solneren.jiae.model.ProvinceData;
import com.solneren.jiae.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 地市选择
 */
public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    TextView titleView;

    private int tag;
    private String parentCode;
    private List<ProvinceData> cityList;
    private ProvinceAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_county);
        // tag defaults to 0 when absent; only 2 is tested, so 0 behaves like 1.
        tag = getIntent().getIntExtra("tag", 0);
        parentCode = getIntent().getStringExtra("code");
        setTitle("选择城市");

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("选择城市");

        listView = (ListView) findViewById(R.id.listview);
        cityList = new ArrayList<>();
        cityAdapter = new ProvinceAdapter(context);

        listView.setOnItemClickListener(this);

        // The DAO result replaces the empty list made above. The adapter and cityList hold the
        // same rows, so position indexes cityList directly.
        cityList = ProvinceDao.getInstance(context).queryChildren(parentCode);
        cityAdapter.addAll(cityList);
        listView.setAdapter(cityAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (tag == 2) {
            application.userAddress.setCityName(cityList.get(position).districtName);
            application.userAddress.setCityCode(cityList.get(position).districtCode);
            EventBus.getDefault().post(new EventMessage(101, null));

            startActivity(new Intent(context, CountyActivity.class).putExtra("tag", 2).putExtra("code", cityList.get(position).districtCode));
        } else {
            startActivity(new Intent(context, CountyActivity.class).putExtra("tag", 1).putExtra("code", cityList.get(position).districtCode));
        }
        // Finishing after starting the next picker keeps this step off the back stack, so going
        // back from the county list skips the city list.
        finish();
    }
}
