/*
 * Form for adding or editing a delivery address. The isUpdate extra picks the mode: 1 means edit,
 * anything else means add. In edit mode the fields and districtCode are filled from the
 * AddrListData in the info extra. Tapping the address row opens SetAddrActivity, and event 109
 * then copies the text and county code from application.userAddress into the form. Submitting
 * validates the input, then posts to user/updateAddressInfo (code 101) or user/addAddressInfo
 * (code 100). Either success posts event 110 so AddrListActivity reloads, and this screen closes.
 */
package com.solneren.jiae.activity.mine.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.model.AddrListData;
import com.solneren.jiae.model.AddressData;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.MobileNumberChecker;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * 添加或修改收货地址
 */
public class IncreaseAddrActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout setAddrLayout;
    private TextView addressView;
    private EditText nameEdit, phoneEdit;
    private Button nextButton;

    int isUpdate;//1：是更新 0：是新增
    AddrListData addrData;
    /**
     * Starts empty and is set from the edited address or from event 109; both requests send it as
     * districtCode.
     */
    String districtCode = "";//区域编码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_increase_addr);
        // Registered so event 109 can fill in the picked address; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        toolbarTitle.setText("添加地址");

        isUpdate = getIntent().getIntExtra("isUpdate", 0);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        application.userAddress = new AddressData();//销毁后重新初始化地址数据
    }

    private void initView() {
        setAddrLayout = (LinearLayout) findViewById(R.id.lySetAddr);
        addressView = (TextView) findViewById(R.id.tvAddress);
        nameEdit = (EditText) findViewById(R.id.edAddrName);
        phoneEdit = (EditText) findViewById(R.id.edAddrPhone);
        nextButton = (Button) findViewById(R.id.nextBtn);

        setAddrLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        if (isUpdate == 1) {
            // Edit mode reads the info extra here; submit later uses addrData for the addressId
            // and as the fallback street address.
            addrData = (AddrListData) getIntent().getSerializableExtra("info");
            addressView.setText(addrData.address);
            nameEdit.setText(addrData.consignee);
            phoneEdit.setText(addrData.mobilePhone);
            districtCode = addrData.districtCode;
        }
    }

    /**
     * 校验输入信息
     */
    private boolean checkInput(String name, String phone, String address) {

        // Address text equal to the literal 请设置 counts as no address chosen.
        if ("请设置".equals(address)) {
            showToast("输设置地址");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请输入收货人");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return false;
        }

        // The trimmed number is judged by MobileNumberChecker.isMobileNumber.
        if (!MobileNumberChecker.isMobileNumber(phone)) {
            showToast("请输入正确的手机号");
            return false;
        }

        return true;
    }

    public void onEventMainThread(EventMessage message) {

        switch (message.getCode()) {
            case 109:
                // The text shown comes from userAddress.toString(), and districtCode from its
                // county code, so the code sent is the county level of the pick.
                addressView.setText(application.userAddress.toString());
                districtCode = application.userAddress.getCountyCode();
                break;
        }
    }

    @Override
    protected final void onSuccess(int tag, BaseRespData data) {
        super.onSuccess(tag, data);
        // Add (100) and update (101) end the same way: event 110 tells the address list to reload,
        // then the form closes.
        switch (tag) {
            case 100:
                EventBus.getDefault().post(new EventMessage(110, null));
                finish();
                break;
            case 101:
                EventBus.getDefault().post(new EventMessage(110, null));
                finish();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (!JApplication.isFastClick()) {
            switch (v.getId()) {
                case R.id.lySetAddr:
                    startActivity(new Intent(context, SetAddrActivity.class));
                    break;
                case R.id.nextBtn:
                    if (isUpdate == 1) {
                        // Inputs are trimmed, so a whitespace-only name or phone fails the
                        // emptiness checks.
                        String name = nameEdit.getText().toString().trim();
                        String phone = phoneEdit.getText().toString().trim();
                        String address = addressView.getText().toString().trim();

                        if (checkInput(name, phone, address)) {
                            RequestParams p = new RequestParams();
                            p.put("addressId", addrData.addressId);
                            p.put("consignee", name);
                            p.put("mobilePhone", phone);
                            p.put("districtCode", districtCode);
                            // The street address comes from the shared userAddress, not from the
                            // text shown in addressView; without a new pick the stored one is kept.
                            p.put("address", application.userAddress.getAddress() != null ? application.userAddress.getAddress() : addrData.address);
                            // postCode is always sent empty and defaultAddress always as 1, in
                            // both modes.
                            p.put("postCode", "");
                            p.put("defaultAddress", "1");

                            sendPost("user/updateAddressInfo", p, BaseRespData.class, 101, true, "正在修改地址");
                        }
                    } else {
                        String name = nameEdit.getText().toString().trim();
                        String phone = phoneEdit.getText().toString().trim();
                        String address = addressView.getText().toString().trim();

                        if (checkInput(name, phone, address)) {
                            RequestParams p = new RequestParams();
                            p.put("consignee", name);
                            p.put("mobilePhone", phone);
                            p.put("districtCode", districtCode);
                            // In add mode the street address comes only from
                            // application.userAddress.
                            p.put("address", application.userAddress.getAddress());
                            p.put("postCode", "");
                            p.put("defaultAddress", "1");

                            sendPost("user/addAddressInfo", p, BaseRespData.class, 100, true, "正在添加地址");
                        }
                    }
                    break;
            }
        }
    }
}
