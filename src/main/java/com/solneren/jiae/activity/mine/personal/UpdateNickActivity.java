/*
 * Edits the user's nickname. onCreate fills the field from the "nickName" extra. A non-blank entry
 * is sent with the stored gender, district code and introduction to user/editUser under tag 100.
 * On success the trimmed nickname is saved to the stored user, posted as event 106, and the screen
 * closes.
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

public class UpdateNickActivity extends BaseActivity implements View.OnClickListener {
    private Button nextButton;
    private EditText nickEdit;

    /**
     * This holds the nickname passed in the intent and is used only to fill the field on open.
     */
    private String nickName;

    @Override
    protected final void onSuccess(int requestTag, BaseRespData data) {
        super.onSuccess(requestTag, data);
        switch (requestTag) {
            // Tag 100 ties this branch to the sendPost call in onClick.
            case 100:
                showToast("修改成功");
                UserData user = application.getUserInfo();
                user.setNickname(nickEdit.getText().toString().trim());
                application.saveUser(user);
                // This uses the same event code, 106, that UpdateIntroductionActivity posts; here
                // the payload is the nickname.
                EventBus.getDefault().post(new EventMessage(106, nickEdit.getText().toString().trim()));
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (JApplication.isFastClick()) return;

        switch (v.getId()) {
            case R.id.nextBtn:
                // Trimming first means a name of only spaces counts as empty and is refused.
                String nick = nickEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nick)) {
                    showToast("昵称不能为空");
                    return;
                }

                RequestParams params = new RequestParams();
                params.put("nickname", nick);
                params.put("gender", application.getUserInfo().getGender());
                params.put("districtCode", application.getUserInfo().getDistrictCode());
                params.put("introduction", application.getUserInfo().getIntroduction());

                sendPost("user/editUser", params, BaseRespData.class, 100, true, "正在更新昵称");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick);

        nickName = getIntent().getStringExtra("nickName");

        toolbarTitle.setText("修改昵称");
        nickEdit = (EditText) findViewById(R.id.edUserNickName);
        nextButton = (Button) findViewById(R.id.nextBtn);
        nextButton.setOnClickListener(this);

        nickEdit.setText(nickName);
        // The cursor is placed after the prefilled nickname so typing continues at the end.
        nickEdit.setSelection(nickName.length());
    }
}
