/*
 * Matches the whole string against a 1 followed by ten digits; null returns false instead of
 * throwing.
 */
package com.solneren.jiae.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验：1 开头的 11 位数字
 */
public final class MobileNumberChecker {

	private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");

	private MobileNumberChecker() {
	}

	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE.matcher(number).matches();
	}
}
