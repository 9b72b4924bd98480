/*
 * Changes the user's gender through two radio buttons. onCreate checks the button that matches the
 * "sex" extra, then attaches SexCheckListener. Each change sets the sex field and calls
 * updateGender, which posts user/editUser under tag 100. onSuccess saves the mapped code to the
 * stored user, posts event 105 with the displayed value and closes.
 */
package com.solneren.jiae.activity.mine.personal;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.UserData;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class UpdateSexActivity extends BaseActivity {
    private RadioGroup sexGroup;
    private RadioButton maleButton, femaleButton;

    /**
     * Holds the displayed value "男" or "女" and is written by SexCheckListener; onSuccess reads it
     * after the request returns.
     */
    String sex;

    public final void updateGender(String gender) {
        RequestParams params = new RequestParams();
        // Only "男" maps to "M"; any other value, including null, is sent as "F".
        params.put("gender", "男".equals(gender) ? "M" : "F");
        params.put("nickname", application.getUserInfo().getNickname());
        params.put("districtCode", application.getUserInfo().getDistrictCode());
        params.put("introduction", application.getUserInfo().getIntroduction());

        sendPost("user/editUser", params, BaseRespData.class, 100, true, "正在更新性别");
    }

    @Override
    protected final void onSuccess(int requestTag, BaseRespData data) {
        super.onSuccess(requestTag, data);
        switch (requestTag) {
            case 100:
                showToast("修改成功");
                UserData user = application.getUserInfo();
                // This uses the same mapping as the request, so the stored gender matches what was
                // sent.
                user.setGender("男".equals(sex) ? "M" : "F");
                application.saveUser(user);
                // The event carries the displayed text, not the "M" or "F" code.
                EventBus.getDefault().post(new EventMessage(105, sex));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sex);


        toolbarTitle.setText("修改性别");
        sexGroup = (RadioGroup) findViewById(R.id.radioGroup);
        maleButton = (RadioButton) findViewById(R.id.radioButton1);
        femaleButton = (RadioButton) findViewById(R.id.radioButton2);

        sex = getIntent().getStringExtra("sex");
        // Any extra other than "男", including a missing one, checks the female button.
        if ("男".equals(sex)) maleButton.setChecked(true);
        else femaleButton.setChecked(true);

        // The listener is attached after the initial check, so opening the screen does not send a
        // request.
        sexGroup.setOnCheckedChangeListener(new SexCheckListener(this));
    }
}
