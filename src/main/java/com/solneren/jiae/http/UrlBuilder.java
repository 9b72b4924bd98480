package com.solneren.jiae.http;

import android.text.TextUtils;

public final class UrlBuilder {
	public final static String buildUrl(String url) {
		if (TextUtils.equals("message/getGroupList", url)) {
			return "http://api.example:8081/CMS/test/" + url;
		} else if (TextUtils.equals("message/getChatList", url)) {
			return "http://api.example:8081/CMS/test/" + url;
		} else if (TextUtils.equals("message/sendMessage", url)) {
			return "http://api.example:8081/CMS/test/" + url;
		} else if (TextUtils.equals("message/deleteGroup", url)) {
			return "http://api.example:8081/CMS/test/" + url;
		} else if (TextUtils.equals("message/getIncrementMessage", url)) {
			return "http://api.example:8081/CMS/test/" + url;
		} else {
			return "http://api.example:8080/CMS/test/" + url;
		}
	}
}
