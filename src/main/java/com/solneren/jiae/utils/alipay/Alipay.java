/*
 * Builds an Alipay order string from the arguments, runs the blocking PayTask on a new thread and
 * hands the result string back to the main thread through a Handler. onPayResult reads
 * resultStatus from that string and either posts an EventMessage or shows a toast.
 */
package com.solneren.jiae.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solneren.jiae.utils.event.EventMessage;

import de.greenrobot.event.EventBus;

/**
 * 支付宝支付。结果以 EventBus 发出：支付成功时商品订单 9000、设计服务订单 9001（附支付宝返回的结果串），
 * 结果确认中 8000，其余情况提示支付失败
 */
public class Alipay {

	private final Activity activity;
	/**
	 * Bound to the main looper, so onPayResult, with its toasts and EventBus posts, runs on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Alipay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param productOrder true 为创意商品订单，false 为设计服务订单
	 * @param amount       金额（元）
	 */
	public void pay(final boolean productOrder, String orderId, String subject, String body, String amount) {
		// Each value is wrapped in double quotes, as in total_fee="0.01". The service name,
		// payment_type 1 and the utf-8 charset are fixed.
		final String orderInfo = "out_trade_no=\"" + orderId + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + amount + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		// PayTask.pay 会阻塞，必须在子线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks this worker thread until PayTask returns its result string.
				final String result = new PayTask(activity).pay(orderInfo);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPayResult(productOrder, result);
					}
				});
			}
		}).start();
	}

	private void onPayResult(boolean productOrder, String result) {
		// status is null when the result is null or has no resultStatus part, and then the failure
		// branch runs.
		String status = getValue(result, "resultStatus");
		if (TextUtils.equals(status, "9000")) {
			// The raw result string is the event data.
			EventBus.getDefault().post(new EventMessage(productOrder ? 9000 : 9001, result));
		} else if (TextUtils.equals(status, "8000")) {
			// 支付结果确认中，以服务器的异步通知为准
			Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new EventMessage(8000, result));
		} else {
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 取结果串 "resultStatus={9000};memo={...};result={...}" 中 key 对应花括号里的值
	 */
	private static String getValue(String result, String key) {
		if (result == null) {
			return null;
		}
		// Splits on ';' and returns the text between "key={" and the closing brace. For
		// resultStatus={9000};memo={} it gives 9000 for resultStatus and an empty string for memo.
		// A value that contains ';' is split across parts and is not found.
		for (String part : result.split(";")) {
			if (part.startsWith(key + "={") && part.endsWith("}")) {
				return part.substring(key.length() + 2, part.length() - 1);
			}
		}
		return null;
	}
}
