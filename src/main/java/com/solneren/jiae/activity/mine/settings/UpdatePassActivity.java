/*
 * Lets a user change the password. onClick checks the old, new and confirm fields in order, then
 * posts the old and new passwords to user/resetPassword under code 100. On success, onSuccess logs
 * the user out locally, posts event 104 and closes the screen, which leaves the app logged out.
 */
package com.solneren.jiae.activity.mine.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class UpdatePassActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPassEdit;
	private EditText newPassEdit;
	private EditText confirmPassEdit;
	private Button submitButton;

	@Override
	protected final void onSuccess(int what, BaseRespData data) {
		super.onSuccess(what, data);
		switch (what) {
		case 100:
			application.logout();
			EventBus.getDefault().post(new EventMessage(104, null));
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (!JApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.nextBtn:
				// All three fields are trimmed, so leading or trailing spaces never form part of a
				// password, and a field holding only spaces counts as empty.
				String oldPassStr = oldPassEdit.getText().toString().trim();
				String newPassStr = newPassEdit.getText().toString().trim();
				String confrimPassStr = confirmPassEdit.getText().toString()
						.trim();
				// The first failing check wins and shows a single toast. For example, with all
				// fields filled and new abc but confirm abd, the mismatch check stops the flow and
				// nothing is sent.
				if (TextUtils.isEmpty(oldPassStr)) {
					showToast("请输入旧密码");
				} else if (TextUtils.isEmpty(newPassStr)) {
					showToast("请输入新密码");
				} else if (TextUtils.isEmpty(confrimPassStr)) {
					showToast("请输入确认密码");
				} else if (!newPassStr.equals(confrimPassStr)) {
					showToast("2次输入的密码不一致");
				} else {
					RequestParams params = new RequestParams();
					params.put("oldPassword", oldPassStr);
					params.put("newPassword", newPassStr);
					sendPost("user/resetPassword", params, BaseRespData.class,
							100, true, "正在修改密码");
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepass);

		toolbarTitle.setText("修改密码");
		oldPassEdit = (EditText) findViewById(R.id.edoldPass);
		newPassEdit = (EditText) findViewById(R.id.edNewPass);
		confirmPassEdit = (EditText) findViewById(R.id.edNewPass2);
		submitButton = (Button) findViewById(R.id.nextBtn);
		((LinearLayout) findViewById(R.id.lySendCode)).setVisibility(View.GONE);
		submitButton.setOnClickListener(this);
	}
}
