/*
 * Adds the logged-in user's uToken, read from JApplication's user info, to either a loopj
 * RequestParams or a list of name-value pairs. It creates the container when null and returns it.
 */
package com.solneren.jiae.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solneren.jiae.JApplication;
import com.loopj.android.http.RequestParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 每个请求都带的公共参数：已登录用户的 uToken（未登录时不加）
 */
public final class RequestParamsUtils {

	private RequestParamsUtils() {
	}

	/**
	 * The context's application context must be a JApplication with non-null user info, or the
	 * cast or the call throws.
	 */
	private static String getToken(Context context) {
		JApplication application = (JApplication) context.getApplicationContext();
		return application.getUserInfo().getuToken();
	}

	/**
	 * params 为 null 时新建一个
	 */
	public static RequestParams addCommonParams(Context context, RequestParams params) {
		if (params == null) {
			params = new RequestParams();
		}
		String uToken = getToken(context);
		// A null or empty token adds nothing, so requests without a login carry no uToken key.
		if (!TextUtils.isEmpty(uToken)) {
			params.put("uToken", uToken);
		}
		return params;
	}

	public static List<NameValuePair> addCommonPairs(Context context, List<NameValuePair> pairs) {
		if (pairs == null) {
			pairs = new ArrayList<NameValuePair>();
		}
		String uToken = getToken(context);
		if (!TextUtils.isEmpty(uToken)) {
			// The list passed in is changed in place and also returned.
			pairs.add(new BasicNameValuePair("uToken", uToken));
		}
		return pairs;
	}

	/**
	 * 列表是否有数据（用于判断还能否加载更多）
	 */
	public static boolean isNotEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}
}
