/*
 * Resets a password for the phone number given in the intent, using an SMS code. A countdown on
 * tvCountdown starts as soon as the screen opens, and smsKey is taken from the intent's "key"
 * extra. Tapping the countdown requests a fresh code under what 101, and that reply replaces
 * smsKey and starts a new countdown. The submit button checks the inputs and posts the phone, the
 * new password, the code and the current smsKey under what 100. Its reply shows the server
 * message, cancels the countdown and finishes the screen.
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
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.VerifyCodeTimer;
import com.loopj.android.http.RequestParams;

/**
 * 重置密码
 */
public class ResetPassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * smsKey starts out as the intent value and is overwritten by each successful code request, so
     * a reset sends the key from the latest successful one.
     */
    String smsKey, phone;
    private Button nextButton;
    private TextView countdownText;
    private EditText newPassInput, confirmPassInput, codeInput;
    private VerifyCodeTimer countdownTimer;

    @Override
    protected final void onSuccess(int what, BaseRespData data) {
        super.onSuccess(what, data);

        if (what == 100) { // 重置密码
            showToast(data.msg);
            // countdownTimer is set in onCreate, so it exists here; this stops whichever timer is
            // current before the screen closes.
            countdownTimer.cancel();
            finish();
        } else if (what == 101) { // 获取验证码
            JSONObject jsonObject = JSON.parseObject(data.data);
            smsKey = jsonObject.get("smsKey").toString();
            // Each code that is sent gets a newly created timer, started on the same
            // countdownText.
            countdownTimer = new VerifyCodeTimer(this.context, countdownText);
            countdownTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                // Checks run in order: new password, confirmation, match, then code. The first
                // failure shows its toast and nothing is sent.
                String pass = this.newPassInput.getText().toString().trim();
                String pass2 = this.confirmPassInput.getText().toString().trim();
                String code = this.codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(pass)) {
                    showToast("请输入新密码");
                    return;
                }

                if (TextUtils.isEmpty(pass2)) {
                    showToast("请输入确认密码");
                    return;
                }

                if (!pass.equals(pass2)) {
                    showToast("2次输入的密码不一致");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }

                /**
                 * 重置密码
                 */
                RequestParams params = new RequestParams();
                params.put("mobilePhone", phone);
                params.put("newPwd", pass);
                params.put("iCode", code);
                params.put("smsKey", smsKey);
                sendPost("resetPwd", params, BaseRespData.class, 100, true, "正在重置密码");

                break;
            case R.id.tvCountdown:
                RequestParams params2 = new RequestParams();
                params2.put("mobilePhone", phone);
                // The reply arrives in onSuccess under what 101, which reads smsKey from its data
                // object.
                sendGet("resetPasswordByPhone", params2, BaseRespData.class, 101, true, "正在发送验证码");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepass);

        phone = getIntent().getStringExtra("phone");
        smsKey = getIntent().getStringExtra("key");
        this.toolbarTitle.setText("重置密码");

        ((LinearLayout) this.findViewById(R.id.lyCurrentPass)).setVisibility(View.GONE);
        ((LinearLayout) this.findViewById(R.id.lySendCode)).setVisibility(View.VISIBLE);

        this.nextButton = (Button) this.findViewById(R.id.nextBtn);
        this.newPassInput = (EditText) this.findViewById(R.id.edNewPass);
        this.confirmPassInput = (EditText) this.findViewById(R.id.edNewPass2);
        this.codeInput = (EditText) this.findViewById(R.id.edRegCode);
        this.countdownText = (TextView) this.findViewById(R.id.tvCountdown);

        this.nextButton.setOnClickListener(this);
        this.countdownText.setOnClickListener(this);

        // The countdown starts at once, paired with the smsKey received from the intent, before
        // any tap on tvCountdown.
        countdownTimer = new VerifyCodeTimer(this.context, countdownText);
        countdownTimer.start();
    }
}
