/*
 * Counts down 60 seconds in one-second ticks, disabling the TextView and showing the seconds left,
 * then re-enables it with a resend label; the caller must call start().
 */
package com.solneren.jiae.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：60 秒内按钮不可点并显示剩余秒数，结束后恢复为“重新发送”
 */
public class VerifyCodeTimer extends CountDownTimer {

	private final TextView textView;

	public VerifyCodeTimer(Context context, TextView textView) {
		super(60000, 1000);
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setEnabled(false);
		// Rounds up, so 59400 ms left shows 60 rather than 59.
		textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新发送");
	}

	@Override
	public void onFinish() {
		textView.setEnabled(true);
		textView.setText("重新发送");
	}
}
