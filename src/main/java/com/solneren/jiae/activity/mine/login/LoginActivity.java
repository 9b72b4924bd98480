/*
 * Signs the user in either with an account and password or through a social platform. Password
 * login posts to login/ordinary. Social login runs LoginHelper.authorize; its result arrives as
 * EventBus message 115 and is then posted to login/authLogin. Both responses end in
 * onLoginSuccess, which stores the user with its token, remembers the phone for the next visit,
 * starts the IM manager, broadcasts event 103 and closes the screen. The EventBus registration
 * made in onCreate is removed in onDestroy, and SSO results reach the SDK only through
 * onActivityResult.
 */
package com.solneren.jiae.activity.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.im.ImManager;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.ThreeloginData;
import com.solneren.jiae.model.UserData;
import com.solneren.jiae.utils.LoginHelper;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Request tags passed to sendPost and compared in onSuccess; ordinary login and social login
   * share the same success handling.
   */
  public final int ordinaryLoginCode = 100;
  public final int pendingCode = 101;
  public final int authLoginCode = 110;
  private TextView forgetPassView;
  private Button regButton, loginButton;
  private EditText phoneEdit, passwordEdit;
  private ImageView weChatButton, weiboButton, qqButton;

  String uToken;
  //需要的第三方
  UMSocialService shareService;
  LoginHelper shareLogin;

  /**
   * data.data must hold "userInfo" and "uToken". The token arrives outside the user object, so it
   * is set on UserData before saving.
   */
  private void onLoginSuccess(BaseRespData data) {
    String userObject = JSON.parseObject(data.data).getString("userInfo").toString();
    uToken = JSON.parseObject(data.data).getString("uToken").toString();

    UserData userData = JSON.parseObject(userObject, UserData.class);
    userData.setuToken(uToken);
    application.saveUser(userData);
    // Runs after saveUser because the phone is read back from the saved user; onCreate uses this
    // stored value to prefill the account field.
    sharedUtils.putString("user_phone", application.getUserInfo().getMobilePhone());
    ImManager.getInstance().initialize(context);
    EventBus.getDefault().post(new EventMessage(103, null));
    finish();
  }

  @Override
  protected final void onSuccess(int tag, BaseRespData data) {
    super.onSuccess(tag, data);
    if (tag == ordinaryLoginCode) {
      onLoginSuccess(data);
    } else if (tag == authLoginCode) {
      onLoginSuccess(data);
    }
  }

  //使用sso授权的时候一定要经过此回调
  @Override
  protected void onActivityResult(int requestCode,
                                  int resultCode,
                                  Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    /** 使用SSO授权必须添加如下代码 */
    UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
    if (ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View v) {
    if (!JApplication.isFastClick()) {
      switch (v.getId()) {
        case R.id.tvForgetPass:
          startActivity(new Intent(context, ForgetpassActivity.class));
          break;
        case R.id.loginBtn:
          // The account field is sent as userName. Both values are trimmed, and the account is
          // checked before the password, so at most one toast shows per tap.
          String phoneString = phoneEdit.getText().toString().trim();
          String passString = passwordEdit.getText().toString().trim();
          if (TextUtils.isEmpty(phoneString)) {
            showToast("请输入账号");
            break;
          } else if (TextUtils.isEmpty(passString)) {
            showToast("请输入密码");
            break;
          } else {
            RequestParams params = new RequestParams();
            params.put("userName", phoneString);
            params.put("password", passString);
            sendPost("login/ordinary", params, BaseRespData.class, ordinaryLoginCode, true, "正在登录");
          }
          break;
        case R.id.RegBtn:
          startActivity(new Intent(context, RegFirstActivity.class));
          break;
        case R.id.ivWeChatLogin:
          shareLogin.authorize(SHARE_MEDIA.WEIXIN, this);
          break;
        case R.id.ivWeiboLogin:
          shareLogin.authorize(SHARE_MEDIA.SINA, this);
          break;
        case R.id.ivQQLogin:
          shareLogin.authorize(SHARE_MEDIA.QQ, this);
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    EventBus.getDefault().register(this);
    toolbarTitle.setText("登录");
    forgetPassView = (TextView) findViewById(R.id.tvForgetPass);
    regButton = (Button) findViewById(R.id.RegBtn);
    loginButton = (Button) findViewById(R.id.loginBtn);
    phoneEdit = (EditText) findViewById(R.id.edLoginPhone);
    passwordEdit = (EditText) findViewById(R.id.edLoginPass);
    weChatButton = (ImageView) findViewById(R.id.ivWeChatLogin);
    weiboButton = (ImageView) findViewById(R.id.ivWeiboLogin);
    qqButton = (ImageView) findViewById(R.id.ivQQLogin);
    forgetPassView.setOnClickListener(this);
    regButton.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    weChatButton.setOnClickListener(this);
    weiboButton.setOnClickListener(this);
    qqButton.setOnClickListener(this);
    phoneEdit.setText(sharedUtils.getString("user_phone"));
    // The stored phone may be absent, so the cursor move is guarded. setSelection with the text
    // length puts the cursor after the last character.
    if (sharedUtils.getString("user_phone") != null) {
      phoneEdit.setSelection(sharedUtils.getString("user_phone").length());
    }
    shareService = UMServiceFactory.getUMSocialService("com.umeng.login");
    shareLogin = new LoginHelper(context, shareService);
    shareLogin.setupSso(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * The onEventMainThread name follows the EventBus rule for delivery on the main thread, so views
   * can be changed directly. Code 102 needs non-null data, whose text becomes the account.
   */
  public void onEventMainThread(EventMessage eventMessage) {
    // 102：回填手机号；115：第三方登录结果
    if (eventMessage.getCode() == 102) {
      phoneEdit.setText(eventMessage.getData().toString());
    } else if (eventMessage.getCode() == 115) {
      // The data for 115 must be a ThreeloginData, or this cast throws ClassCastException.
      ThreeloginData data = (ThreeloginData) eventMessage.getData();
      String logoTag = LoginActivity.TAG;
      data.getLogo();
      TagUtils.hideLoading();
      String nameTag = LoginActivity.TAG;
      data.getScreen_name();
      TagUtils.hideLoading();
      String genderTag = LoginActivity.TAG;
      data.getGender();
      TagUtils.hideLoading();
      String openidTag = LoginActivity.TAG;
      data.getOpenid();
      TagUtils.hideLoading();
      // The openId, login type, gender, nickname and avatar from the platform profile make up the
      // authLogin request, and its response comes back under authLoginCode.
      RequestParams params = new RequestParams();
      params.put("openId", data.getOpenid());
      params.put("which", data.getLoginType());
      params.put("gender", data.getGender());
      params.put("nickName", data.getScreen_name());
      params.put("avatar", data.getLogo());
      sendPost("login/authLogin", params, BaseRespData.class, authLoginCode, true, "正在登录");
    }
  }
}
