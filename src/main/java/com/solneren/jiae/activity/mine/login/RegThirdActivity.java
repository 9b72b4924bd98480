/*
 * Collects a nickname, a password with its confirmation and a sex for the phone number passed in
 * the launching intent's "phone" extra, then posts them to register/saveregisterinfo. onClick
 * checks the fields in order and sends the request tagged with requestCode. onSuccess picks that
 * tag out of the shared callback, stores the phone under "user_phone", posts an EventBus message
 * with code 102 carrying the phone, and closes the screen. The sex row reuses PickPhotoDialog,
 * whose two selection callbacks write the chosen label into sexText, which onClick later reads
 * back.
 */
package com.solneren.jiae.activity.mine.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.PickPhotoDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * 第三步，填写昵称和密码
 */
public class RegThirdActivity extends BaseActivity implements View.OnClickListener, PickPhotoDialog.PhotoPickListener {

    private LinearLayout sexLayout;
    private TextView sexText;
    private EditText nickInput, passInput, surePassInput;
    private Button nextButton;
    public String phone;
    /**
     * Tag that ties the registration POST to its branch in onSuccess; beyond the super call,
     * onSuccess does nothing for any other what value.
     */
    public final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_third);

        phone = getIntent().getStringExtra("phone");
        this.toolbarTitle.setText("设置昵称和密码");

        this.sexLayout = (LinearLayout) this.findViewById(R.id.lyRegSex);

        this.sexText = (TextView) this.findViewById(R.id.tvRegSex);
        this.nickInput = (EditText) this.findViewById(R.id.edRegNick);
        this.passInput = (EditText) this.findViewById(R.id.edRegPass);
        this.surePassInput = (EditText) this.findViewById(R.id.edRegSurePass);
        this.nextButton = (Button) this.findViewById(R.id.nextBtn);

        this.nextButton.setOnClickListener(this);
        this.sexLayout.setOnClickListener(this);
    }

    @Override
    protected final void onSuccess(int what, BaseRespData data) {
        super.onSuccess(what, data);

        if (what == requestCode) {
            JSONObject jsonObject = JSON.parseObject(data.data);
            String userId = jsonObject.getString("result").toString();
            showToast("注册成功");
            sharedUtils.putString("user_phone", phone);

            EventBus.getDefault().post(new EventMessage(102, phone));
            RegThirdActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap for which JApplication.isFastClick() returns true is ignored entirely, for both
        // the submit button and the sex row.
        if (JApplication.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.nextBtn:
                RequestParams params = new RequestParams();
                String nick = this.nickInput.getText().toString().trim();
                String pass = this.passInput.getText().toString().trim();
                String surePass = this.surePassInput.getText().toString().trim();
                String sex = this.sexText.getText().toString().trim();
                // Checks run in order: nickname, password, confirmation, match, then sex. The
                // first failure shows its toast and nothing is sent.
                if (TextUtils.isEmpty(nick)) {
                    showToast("请输入昵称");
                    return;
                }
                if (TextUtils.isEmpty(pass)) {
                    showToast("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(surePass)) {
                    showToast("请输入确认密码");
                    return;
                }
                if (!pass.equals(surePass)) {
                    showToast("两次输入的密码不一致");
                    return;
                }
                // The text 请设置 counts as no sex chosen. Any other text besides 男 or 女 that gets
                // past this check adds no sex parameter at all.
                if ("请设置".equals(sex)) {
                    showToast("请选择性别");
                    return;
                }

                // The displayed labels map to the codes that are sent: 男 becomes M and 女 becomes
                // F.
                if ("男".equals(sex)) {
                    params.put("sex", "M");
                } else if ("女".equals(sex)) {
                    params.put("sex", "F");
                }

                params.put("mobilePhone", phone);
                params.put("password", pass);
                params.put("nickname", nick);
                // onSuccess matches the reply by requestCode, 100.
                sendPost("register/saveregisterinfo", params, BaseRespData.class, requestCode, true, "正在注册");
                break;
            case R.id.lyRegSex:
                // The dialog offers 男, 女 and 取消. Its camera callback stands for 男 and its album
                // callback for 女, as the two methods below set.
                PickPhotoDialog.show(this.context, "男", "女", "取消", this);
                break;
        }
    }

    @Override
    public final void onCameraSelected() {
        this.sexText.setText("男");
    }

    @Override
    public final void onAlbumSelected() {
        this.sexText.setText("女");
    }
}
