/*
 * Formats millisecond timestamps with a new SimpleDateFormat on each call, using Locale.CHINA and
 * the default time zone.
 */
package com.solneren.jiae.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，参数均为毫秒时间戳
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * A new formatter per call means no SimpleDateFormat instance is shared between threads.
	 */
	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 日期，如 2015-06-01
	 */
	public static String formatDate(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	/**
	 * 日期加时间，如 2015-06-01 14:30
	 */
	public static String formatDateTime(long millis) {
		return format("yyyy-MM-dd HH:mm", millis);
	}

	/**
	 * 当天只显示时间（14:30），当年显示月日（06-01），更早显示年月日
	 */
	public static String formatShortDateTime(long millis) {
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(millis);
		// The year is compared first because DAY_OF_YEAR alone would match the same calendar day
		// in another year; such a timestamp gets the full date.
		if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
			return format("yyyy-MM-dd", millis);
		} else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
			return format("MM-dd", millis);
		}
		return format("HH:mm", millis);
	}
}
