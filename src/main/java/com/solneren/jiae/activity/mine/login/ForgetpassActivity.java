/*
 * First step of a password reset: the entered phone number is sent to resetPasswordByPhone, and
 * the smsKey in the response is handed with the phone to ResetPassActivity before this screen
 * closes.
 */
package com.solneren.jiae.activity.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.loopj.android.http.RequestParams;

/**
 * 忘记密码
 */
public class ForgetpassActivity extends BaseActivity implements View.OnClickListener {

  private Button nextButton;
  private EditText phoneEdit;

  @Override
  protected final void onSuccess(int tag, BaseRespData data) {
    super.onSuccess(tag, data);
    if (tag == 100) {
      String smsKey = JSON.parseObject(data.data).get("smsKey").toString();
      // The phone is read from the field again when the response arrives rather than kept from the
      // request, so it carries whatever the field holds at that moment, trimmed like the sent
      // value.
      startActivity(new Intent(context, ResetPassActivity.class).putExtra("phone", phoneEdit.getText().toString().trim()).putExtra("key", smsKey));
      finish();
    }
  }

  @Override
  public void onClick(View v) {
    if (!JApplication.isFastClick()) {
      switch (v.getId()) {
        case R.id.nextBtn:
          String phoneString = phoneEdit.getText().toString().trim();
          // Empty or whitespace-only input is caught here after trimming, and no request is sent.
          if (TextUtils.isEmpty(phoneString)) {
            showToast("请输入手机");
            break;
          } else {
            RequestParams params = new RequestParams();
            params.put("mobilePhone", phoneString);
            sendGet("resetPasswordByPhone", params, BaseRespData.class, 100, true, "正在验证手机号");
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forgetpass);
    toolbarTitle.setText("忘记密码");
    nextButton = (Button) findViewById(R.id.nextBtn);
    phoneEdit = (EditText) findViewById(R.id.edReSetPhone);
    nextButton.setOnClickListener(this);
  }
}
