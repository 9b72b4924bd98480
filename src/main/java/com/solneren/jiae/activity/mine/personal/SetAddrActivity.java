/*
 * Lets the user pick a province, city and county and type a street address, all held in the shared
 * application.userAddress. Tapping a location row opens ProvinceActivity or CountyActivity. Those
 * screens report back through EventBus codes 100 and 101, which refresh the labels here. The next
 * button checks the fields, writes only the typed address into userAddress, posts code 109 and
 * closes. Registering in onCreate and unregistering in onDestroy keeps events from reaching a
 * destroyed screen.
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
import com.solneren.jiae.utils.event.EventMessage;

import de.greenrobot.event.EventBus;

public class SetAddrActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout provinceLayout, countyLayout;
    private TextView provinceText, countyText;
    private EditText addressEdit;
    private Button nextButton;

    @Override
    public void onClick(View v) {
        // Taps that JApplication.isFastClick() flags are ignored, so a double tap does not open
        // two pickers or post twice.
        if (JApplication.isFastClick()) return;

        switch (v.getId()) {
            case R.id.lyProvince:
                startActivity(new Intent(context, ProvinceActivity.class).putExtra("tag", 2));
                break;
            case R.id.lyCounty:
                // While the province label still shows the placeholder "请选择", there is no city
                // code yet, so the county row opens the province picker instead.
                if ("请选择".equals(provinceText.getText().toString())) {
                    startActivity(new Intent(context, ProvinceActivity.class).putExtra("tag", 2));
                } else {
                    // The county list is built from the city code already stored in userAddress,
                    // and tag 2 is passed just as it is for the province picker.
                    startActivity(new Intent(context, CountyActivity.class).putExtra("code", application.userAddress.getCityCode()).putExtra("tag", 2));
                }
                break;
            case R.id.nextBtn:
                String province = provinceText.getText().toString();
                String county = countyText.getText().toString();
                String address = addressEdit.getText().toString().trim();
                // The fields are checked in a fixed order: province, then typed address, then
                // county. The first failing check shows its toast and stops.
                if ("请选择".equals(province)) {
                    showToast("请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入详细地址");
                    return;
                }
                if ("请选择".equals(county)) {
                    showToast("请选择区县");
                    return;
                }
                // Only the address text is stored here; the province, city and county shown come
                // from the same userAddress object.
                application.userAddress.setAddress(address);
                EventBus.getDefault().post(new EventMessage(109, null));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_addr);
        // The screen registers before any picker can be opened, so events 100 and 101 are never
        // missed.
        EventBus.getDefault().register(this);

        toolbarTitle.setText("添加地址");

        provinceLayout = (LinearLayout) findViewById(R.id.lyProvince);
        countyLayout = (LinearLayout) findViewById(R.id.lyCounty);
        provinceText = (TextView) findViewById(R.id.tvProvince);
        countyText = (TextView) findViewById(R.id.tvCounty);
        addressEdit = (EditText) findViewById(R.id.edAddr);
        nextButton = (Button) findViewById(R.id.nextBtn);

        provinceLayout.setOnClickListener(this);
        countyLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // With no userAddress at all, the labels keep whatever text the layout gives them.
        if (application.userAddress == null) return;
        // A null province name means nothing has been chosen yet, so only the placeholder is set
        // and the county and address are left as they are.
        if (application.userAddress.getProvinceName() == null) {
            provinceText.setText("请选择");
        } else {
            provinceText.setText(application.userAddress.getProvinceName() + " " + application.userAddress.getCityName());
            countyText.setText(application.userAddress.getCountyName());
            addressEdit.setText(application.userAddress.getAddress());
            // setText accepts a null address, but setSelection needs a length, so the cursor is
            // moved to the end only when an address exists.
            if (application.userAddress.getAddress() != null)
                addressEdit.setSelection(application.userAddress.getAddress().length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this method on the main thread, so the views can be updated directly.
     */
    public void onEventMainThread(EventMessage message) {
        if (message.getCode() == 100) countyText.setText(application.userAddress.getCountyName());
        else if (message.getCode() == 101) {
            provinceText.setText(application.userAddress.getProvinceName() + " " + application.userAddress.getCityName());
            // A new province and city clear the county label, because the old county was chosen
            // under the previous city.
            countyText.setText("");
        }
    }
}
