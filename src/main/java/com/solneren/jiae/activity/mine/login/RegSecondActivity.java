/*
 * Second registration step, using the same code-entry layout as CodePhoneActivity. onCreate takes
 * "phone" and "key" from the intent and starts a VerifyCodeTimer. Tapping the countdown requests a
 * new code from register/geticode, and that response's smsKey replaces the stored one and restarts
 * the timer. Next validates the typed code, and a status of "1" opens RegThirdActivity with the
 * phone only.
 */
package com.solneren.jiae.activity.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.VerifyCodeTimer;
import com.loopj.android.http.RequestParams;

/**
 * 注册第二个页面
 */
public class RegSecondActivity extends BaseActivity implements View.OnClickListener {

  private TextView countdownView;
  private Button nextButton;
  private EditText codeEdit;
  private VerifyCodeTimer countDownTimer;
  private String phone;
  /**
   * Overwritten by each resend, so validation sends the key of the latest code.
   */
  String smsKey;

  @Override
  protected final void onSuccess(int tag, BaseRespData data) {
    super.onSuccess(tag, data);
    // The tags are the reverse of CodePhoneActivity: here 101 is validation and 100 is the resend,
    // matching the sendGet calls in onClick.
    if (tag == 101) {
      String status = JSON.parseObject(data.data).getString("status").toString();
      if (TextUtils.equals("1", status)) {
        startActivity(new Intent(context, RegThirdActivity.class).putExtra("phone", phone));
        // Cancelled before finishing so the countdown stops together with the screen.
        countDownTimer.cancel();
        finish();
      } else {
        showToast("您输入的验证码有误，请检查");
      }
    } else if (tag == 100) {
      smsKey = JSON.parseObject(data.data).get("smsKey").toString();
      countDownTimer = new VerifyCodeTimer(context, countdownView);
      countDownTimer.start();
    }
  }

  @Override
  public void onClick(View v) {
    if (!JApplication.isFastClick()) {
      switch (v.getId()) {
        case R.id.nextBtn:
          String codeString = codeEdit.getText().toString().trim();
          // Empty trimmed input stops here with a toast, and no request goes out.
          if (TextUtils.isEmpty(codeString)) {
            showToast("请输入验证码");
            break;
          }
          RequestParams params = new RequestParams();
          params.put("iCode", codeString);
          params.put("mobilePhone", phone);
          params.put("smsKey", smsKey);
          sendGet("register/validateicode", params, BaseRespData.class, 101, true, "正在验证");
          break;
        case R.id.tvCountdown:
          RequestParams params_two = new RequestParams();
          params_two.put("mobilePhone", phone);
          sendGet("register/geticode", params_two, BaseRespData.class, 100, true, "正在发送验证码");
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_codephone);
    phone = getIntent().getStringExtra("phone");
    smsKey = getIntent().getStringExtra("key");
    toolbarTitle.setText("验证码");
    nextButton = (Button) findViewById(R.id.nextBtn);
    codeEdit = (EditText) findViewById(R.id.edRegCode);
    countdownView = (TextView) findViewById(R.id.tvCountdown);
    nextButton.setOnClickListener(this);
    countdownView.setOnClickListener(this);
    countDownTimer = new VerifyCodeTimer(context, countdownView);
    countDownTimer.start();
  }
}
