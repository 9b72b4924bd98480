/*
 * Last step of the region picker: it lists the child regions of the code extra and acts on the
 * tapped county. With tag 2 it stores the county name and code in application.userAddress, posts
 * event 100 and closes. Otherwise it sends the county code to user/editUser along with the stored
 * nickname, gender and introduction. On success, request code 100, it writes the code and name
 * into the saved user, posts event 105 so PersonalActivity refreshes, and closes.
 */
package com.solneren.jiae.activity.mine.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.ProvinceAdapter;
import com.solneren.jiae.db.dao.ProvinceDao;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.ProvinceData;
import com.solneren.jiae.model.UserData;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 区县选择
 */
public class CountyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    private TextView titleView;

    private int tag;
    /**
     * districtCode and districtName are set in onItemClick before the request, so onSuccess saves
     * the same values the server received.
     */
    private String districtCode;
    private String districtName;
    private String parentCode;
    private List<ProvinceData> countyList;
    private ProvinceAdapter countyAdapter;

    @Override
    protected final void onSuccess(int tag, BaseRespData data) {
        super.onSuccess(tag, data);
        switch (tag) {
            case 100:
                showToast("更新成功");
                UserData u = application.getUserInfo();
                u.setDistrictCode(districtCode);
                // The county's own name alone becomes the full district name; province and city
                // names are not added.
                u.setDistrictFullName(districtName);
                application.saveUser(u);
                EventBus.getDefault().post(new EventMessage(105, null));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_county);
        setTitle("选择区县");

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("选择区县");

        // tag defaults to 0; every value other than 2 takes the profile-update path.
        tag = getIntent().getIntExtra("tag", 0);
        parentCode = getIntent().getStringExtra("code");
        listView = (ListView) findViewById(R.id.listview);
        countyList = new ArrayList<>();
        countyAdapter = new ProvinceAdapter(context);

        listView.setOnItemClickListener(this);

        countyList = ProvinceDao.getInstance(context).queryChildren(parentCode);
        countyAdapter.addAll(countyList);
        listView.setAdapter(countyAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (tag == 2) {
            application.userAddress.setCountyName(countyList.get(position).districtName);
            application.userAddress.setCountyCode(countyList.get(position).districtCode);
            EventBus.getDefault().post(new EventMessage(100, null));
            finish();
        } else {
            districtCode = countyList.get(position).districtCode;
            districtName = countyList.get(position).districtName;
            // The screen stays open until the server replies; finish happens in onSuccess.
            updateBase(districtCode);
        }
    }

    /**
     * 更新区域编码
     */
    private void updateBase(String code) {
        // The other profile fields are sent with their stored values, so a region change resends
        // them unchanged alongside the new code.
        RequestParams p = new RequestParams();
        p.put("districtCode", code);
        p.put("nickname", application.getUserInfo().getNickname());
        p.put("gender", application.getUserInfo().getGender());
        p.put("introduction", application.getUserInfo().getIntroduction());
        sendPost("user/editUser", p, BaseRespData.class, 100, true, "正在更新地区");
    }
}
