/*
 * Collects feedback text and a contact detail, checks both, and posts them to user/feedback. A
 * successful reply, matched by request code 100 in onSuccess, shows a thank-you toast and closes
 * the screen.
 */
package com.solneren.jiae.activity.mine.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.MobileNumberChecker;
import com.loopj.android.http.RequestParams;

import java.util.regex.Pattern;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	public EditText contentEdit;
	public EditText contactEdit;
	public Button submitButton;

	@Override
	protected final void onSuccess(int what, BaseRespData data) {
		super.onSuccess(what, data);
		switch (what) {
		// 100 is the code the submit branch of onClick passes to sendPost.
		case 100:
			showToast("反馈成功，感谢您的意见");

			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (!JApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.nextBtn:
				String contentStr = contentEdit.getText().toString();
				// Only the contact is trimmed; the content is checked and sent as typed.
				String contactStr = contactEdit.getText().toString().trim();
				if (TextUtils.isEmpty(contentStr)) {
					showToast("请输入反馈内容");
				} else if (TextUtils.isEmpty(contactStr)) {
					showToast("请输入联系方式");
				} else if (!Pattern
						.compile(
								"^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")
						.matcher(contactStr).matches()
						&& !MobileNumberChecker.isMobileNumber(contactStr)
						&& !Pattern.compile("[0-9]{5,10}")
								.matcher(contactStr).matches()) {
					// neither an e-mail, a mobile number nor a 5-10 digit number
					showToast("请输入正确的联系方式");
				} else {
					RequestParams params = new RequestParams();
					params.put("content", contentStr);
					params.put("contactInfo", contactStr);
					sendPost("user/feedback", params, BaseRespData.class, 100,
							true, "正在提交反馈");
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		toolbarTitle.setText("意见反馈");

		contentEdit = (EditText) findViewById(R.id.edContent);
		contactEdit = (EditText) findViewById(R.id.edContact);

		submitButton = (Button) findViewById(R.id.nextBtn);

		submitButton.setOnClickListener(this);
	}
}
