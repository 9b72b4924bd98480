/*
 * Shows contact rows and turns taps on them into actions: two rows copy their shown text to the
 * clipboard and show a toast, one opens the dialer with the shown number, and one opens a fixed
 * web page. onCreate looks up the rows and text views and registers the activity as the click
 * listener of all four rows, so onClick picks the action by view id.
 */
package com.solneren.jiae.activity.mine.settings;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout weChatLayout;
	private LinearLayout qqLayout;
	private LinearLayout phoneLayout;
	private LinearLayout weiboLayout;
	private TextView weChatText;
	private TextView qqText;
	private TextView phoneText;

	/**
	 * Uses the older android.content.ClipboardManager.setText call, hence the deprecation
	 * suppression; the text is trimmed once more before it is stored.
	 */
	@SuppressWarnings("deprecation")
	private static void copyToClipboard(String content, Context context) { 
		ClipboardManager clipboardManager = (ClipboardManager) context 
				.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(content.trim());
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored whenever JApplication.isFastClick returns true.
		if (!JApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.lyWeChat:
				copyToClipboard(weChatText.getText().toString().trim(), context);
				showToast("已复制到剪贴板");
				break;
			case R.id.lyQQ:
				copyToClipboard(qqText.getText().toString().trim(), context);
				showToast("已复制到剪贴板");
				break;
			case R.id.lyPhone:
				// ACTION_DIAL only opens the dialer with the trimmed number filled in after the
				// tel: scheme; no call is placed until the user confirms there.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phoneText.getText().toString().trim())));
				break;
			case R.id.lyWeibo:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://weibo.com/exampleshop")));
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		toolbarTitle.setText("");
		toolbarDivider.setVisibility(View.GONE);
		toolbar.setNavigationIcon(R.drawable.ic_backward_white);
		toolbar.setBackgroundResource(getResources().getColor(
				R.color.transparent));

		weChatLayout = (LinearLayout) findViewById(R.id.lyWeChat);
		qqLayout = (LinearLayout) findViewById(R.id.lyQQ);
		phoneLayout = (LinearLayout) findViewById(R.id.lyPhone);
		weiboLayout = (LinearLayout) findViewById(R.id.lyWeibo);
		weChatText = (TextView) findViewById(R.id.tvWeChat);
		qqText = (TextView) findViewById(R.id.tvQQ);
		phoneText = (TextView) findViewById(R.id.tvPhone);

		weChatLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
	}
}
