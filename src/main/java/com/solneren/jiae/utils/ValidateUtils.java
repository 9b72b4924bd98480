/*
 * Accepts a contact string that fully matches an email pattern, a mobile number per
 * MobileNumberChecker, or a run of 5 to 10 digits.
 */
package com.solneren.jiae.utils;

import java.util.regex.Pattern;

/**
 * 联系方式校验
 */
public final class ValidateUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
	/**
	 * matches() requires the whole string to be digits: 12345 passes and 1234 fails.
	 */
	private static final Pattern NUMBER = Pattern.compile("[0-9]{5,10}");

	private ValidateUtils() {
	}

	/**
	 * 邮箱、手机号或 5-10 位数字（如 QQ 号）
	 */
	public static boolean isValid(String contact) {
		return contact != null && (EMAIL.matcher(contact).matches()
				|| MobileNumberChecker.isMobileNumber(contact)
				|| NUMBER.matcher(contact).matches());
	}
}
