/*
 * First registration step: checks that a phone number is free, then asks the server for an SMS
 * code. The check goes to register/validatephone with tag 100. Unless the status is "1", meaning
 * the number is already registered, the field is read again and register/geticode is sent with tag
 * 101. That response's smsKey and the phone open RegSecondActivity, and this screen closes. The
 * clause row opens ClauseActivity with tag 10.
 */
package com.solneren.jiae.activity.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.loopj.android.http.RequestParams;

/**
 * 注册获取手机活动
 */
public class RegFirstActivity extends BaseActivity implements View.OnClickListener {
  private Button nextButton;
  private EditText phoneEdit;
  private LinearLayout clauseLayout;

  @Override
  protected final void onSuccess(int tag, BaseRespData data) {
    super.onSuccess(tag, data);
    if (tag == 100) {
      String status = JSON.parseObject(data.data).getString("status");
      if (TextUtils.equals("1", status)) {
        showToast("该手机号已经注册");
      } else {
        // Read again here rather than kept from the check request, so the code is requested for
        // whatever the field holds when the check returns. An empty value stops the flow with a
        // toast.
        String phoneString = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString)) {
          showToast("请输入手机");
        } else {
          RequestParams params = new RequestParams();
          params.put("mobilePhone", phoneString);
          sendGet("register/geticode", params, BaseRespData.class, 101, true, "正在发送验证码");
        }
      }
    } else if (tag == 101) {
      String smsKey = JSON.parseObject(data.data).getString("smsKey");
      // The phone passed on is again read from the field, so it is the value at the moment the
      // code response arrives.
      startActivity(new Intent(context, RegSecondActivity.class).putExtra("phone", phoneEdit.getText().toString().trim()).putExtra("key", smsKey));
      finish();
    }
  }

  @Override
  protected final void onError(int tag, BaseRespData data) {
    // Only delegates, so error handling stays as BaseActivity defines it.
    super.onError(tag, data);
  }

  @Override
  public void onClick(View v) {
    if (!JApplication.isFastClick()) {
      switch (v.getId()) {
        case R.id.nextBtn:
          String phoneString = phoneEdit.getText().toString().trim();
          if (TextUtils.isEmpty(phoneString)) {
            showToast("请输入手机");
          } else {
            RequestParams params = new RequestParams();
            params.put("mobilePhone", phoneString);
            sendGet("register/validatephone", params, BaseRespData.class, 100, true, "正在验证手机号");
          }
          break;
        case R.id.ll_clause:
          startActivity(new Intent(context, ClauseActivity.class).putExtra("tag", 10));
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reg_first);
    toolbarTitle.setText("注册");
    nextButton = (Button) findViewById(R.id.nextBtn);
    phoneEdit = (EditText) findViewById(R.id.edRegPhone);
    clauseLayout = (LinearLayout) findViewById(R.id.ll_clause);
    nextButton.setOnClickListener(this);
    phoneEdit.setOnClickListener(this);
    clauseLayout.setOnClickListener(this);
  }
}
