/*
 * Edits the user's one-line introduction. onCreate fills the field with the "desc" extra. The
 * button sends user/editUser under tag 100, and that tag's onSuccess saves the new text to the
 * stored user, posts event 106 and closes.
 */
package com.solneren.jiae.activity.mine.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.UserData;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class UpdateIntroductionActivity extends BaseActivity implements View.OnClickListener {
    private Button nextButton;
    private EditText introEdit;

    /**
     * This holds only the value received from the intent; onClick uses a local variable of the
     * same name for the typed text.
     */
    private String desc;

    @Override
    protected final void onSuccess(int requestTag, BaseRespData data) {
        super.onSuccess(requestTag, data);
        switch (requestTag) {
            // Tag 100 matches the tag passed to sendPost in onClick, so only the editUser reply
            // reaches this branch.
            case 100:
                showToast("修改成功");
                UserData user = application.getUserInfo();
                // The saved value is read again from the field and trimmed, the same way the text
                // was prepared before sending.
                user.setIntroduction(introEdit.getText().toString().trim());
                application.saveUser(user);
                // Event 106 carries the trimmed introduction as its payload.
                EventBus.getDefault().post(new EventMessage(106, introEdit.getText().toString().trim()));
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (JApplication.isFastClick()) return;

        switch (v.getId()) {
            case R.id.nextBtn:
                String desc = introEdit.getText().toString().trim();
                if (TextUtils.isEmpty(desc)) {
                    showToast("请输入介绍");
                    return;
                }

                // The request resends the stored nickname, gender and district code along with the
                // new introduction, so all four fields go out in every edit.
                RequestParams params = new RequestParams();
                params.put("nickname", application.getUserInfo().getNickname());
                params.put("gender", application.getUserInfo().getGender());
                params.put("districtCode", application.getUserInfo().getDistrictCode());
                params.put("introduction", desc);

                sendPost("user/editUser", params, BaseRespData.class, 100, true, "正在更新简介");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_introduction);

        // The extra may be missing; setText accepts null, and the cursor is placed only when a
        // value exists.
        desc = getIntent().getStringExtra("desc");

        toolbarTitle.setText("一句话介绍");
        introEdit = (EditText) findViewById(R.id.edDesc);
        nextButton = (Button) findViewById(R.id.nextBtn);

        nextButton.setOnClickListener(this);

        introEdit.setText(desc);

        if (desc != null) introEdit.setSelection(desc.length());
    }
}
