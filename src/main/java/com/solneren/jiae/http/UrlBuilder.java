package com.solneren.jiae.http;

import android.text.TextUtils;

public final class UrlBuilder {
	public final static String buildUrl(String url) {
		if (TextUtils.equals("message/getGroupList", url)) {
			return resolve("http://api.example:8081/CMS/test/" + url);
		} else if (TextUtils.equals("message/getChatList", url)) {
			return resolve("http://api.example:8081/CMS/test/" + url);
		} else if (TextUtils.equals("message/sendMessage", url)) {
			return resolve("http://api.example:8081/CMS/test/" + url);
		} else if (TextUtils.equals("message/deleteGroup", url)) {
			return resolve("http://api.example:8081/CMS/test/" + url);
		} else if (TextUtils.equals("message/getIncrementMessage", url)) {
			return resolve("http://api.example:8081/CMS/test/" + url);
		} else {
			return resolve("http://api.example:8080/CMS/test/" + url);
		}
	}

	/**
	 * Points an absolute URL of the code at another server: the system property
	 * "jiae.server.<host[:port]>", when set (e.g. to http://127.0.0.1:8123), replaces the URL's
	 * scheme and authority. Without it the URL stays as written.
	 */
	public static String resolve(String url) {
		int start = url.indexOf("//") + 2;
		int end = url.indexOf('/', start);
		String authority = url.substring(start, end < 0 ? url.length() : end);
		String server = System.getProperty("jiae.server." + authority);
		return server == null ? url : server + url.substring(start + authority.length());
	}
}
