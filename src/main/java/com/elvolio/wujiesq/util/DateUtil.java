/*
 * Converts between millisecond times, Dates and pattern strings. Each call creates a new
 * SimpleDateFormat with the China locale and the default time zone. It also builds the short time
 * labels used in chat lists.
 */
package com.elvolio.wujiesq.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 毫秒时间按格式输出
	 */
	public static String long2string(long millis, String pattern) {
		// Each call creates its own formatter, so no formatter instance is ever shared between
		// threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 解析失败返回null
	 */
	public static Date string2date(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 时间文字转毫秒，解析失败为0
	 */
	public static long getMillionSeconds(String text, String pattern) {
		Date date = string2date(text, pattern);
		// A parse failure and the epoch itself both yield 0, so callers cannot tell them apart.
		return date == null ? 0 : date.getTime();
	}

	/**
	 * 时、分补足两位
	 */
	public static String formatTime(int value) {
		// Only values below 10 gain a leading zero. Example: 5 gives "05" and 12 gives "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * 会话列表的时间：今天显示时分，昨天显示“昨天”，今年显示月日，更早显示年月日
	 */
	public static CharSequence getChatTime(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			// Days are compared only within the same calendar year; a date in another year skips
			// straight to the year-month-day form. Example: today is day 100 and the date is day
			// 99, so the result is "昨天 HH:mm".
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return long2string(date.getTime(), "HH:mm");
			} else if (days == 1) {
				return "昨天 " + long2string(date.getTime(), "HH:mm");
			}
			return long2string(date.getTime(), "MM-dd HH:mm");
		}
		return long2string(date.getTime(), "yyyy-MM-dd");
	}
}
