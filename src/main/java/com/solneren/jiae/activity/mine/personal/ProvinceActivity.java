/*
 * First step of the region picker. It lists the top-level regions read through ProvinceDao, and a
 * tap opens CityActivity with the chosen code, then closes this screen. The tag extra is passed on
 * as 2 or 1; with tag 2 the province name is also stored in application.userAddress.
 */
package com.solneren.jiae.activity.mine.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.ProvinceAdapter;
import com.solneren.jiae.db.dao.ProvinceDao;
import com.solneren.jiae.model.ProvinceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 省选择
 */
public class ProvinceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private int tag;
    private ListView listView;

    private List<ProvinceData> provinces;
    private ProvinceAdapter provinceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        setTitle("选择省份");
        // Defaults to 0 when absent; every value other than 2 is passed on as 1.
        tag = getIntent().getIntExtra("tag", 0);
        listView = (ListView) findViewById(R.id.listview);
        provinces = new ArrayList<>();
        provinceAdapter = new ProvinceAdapter(context);
        listView.setOnItemClickListener(this);

        // queryChildren gets null here, while CityActivity and CountyActivity pass the parent's
        // code. The adapter and provinces hold the same rows, so position indexes the list
        // directly.
        provinces = ProvinceDao.getInstance(context).queryChildren(null);
        provinceAdapter.addAll(provinces);
        listView.setAdapter(provinceAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (tag == 2) {
            // Only the name is stored at this step; the province code reaches CityActivity through
            // the code extra.
            application.userAddress.setProvinceName(provinces.get(position).districtName);
            startActivity(new Intent(context, CityActivity.class).putExtra("tag", 2).putExtra("code", provinces.get(position).districtCode));
        } else {
            startActivity(new Intent(context, CityActivity.class).putExtra("tag", 1).putExtra("code", provinces.get(position).districtCode));
        }
        // Finishing keeps each picker step off the back stack.
        finish();
    }


}
