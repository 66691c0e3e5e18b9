/*
 * Static helpers with no shared state besides a compiled phone pattern and the earth radius: blank
 * tests, number and date formatting and parsing in the default locale and time zone, phone checks
 * and great-circle distance.
 */
package com.belvovia.taxi.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 通用方法：空串判断、金额格式化、日期转换、手机号校验、两点距离。
 */
public class CommMethod {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final double EARTH_RADIUS = 6378137.0; // 米

	/** null、空串、全空白或 "null" 都算空。 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/** 按格式输出数值，格式为空时保留两位小数，如 12.5 得 "12.50"。 */
	public static String convertMoneyString(double value, String pattern) {
		// The default "#0.00" always shows two decimals and at least one integer digit: 0.5 gives
		// "0.50".
		DecimalFormat df = new DecimalFormat(isEmpty(pattern) ? "#0.00" : pattern);
		return df.format(value);
	}

	/** 按格式解析日期，解析失败返回 null。 */
	public static Date convertStrToDate(String str, String pattern) {
		if (isEmpty(str)) {
			return null;
		}
		try {
			// A new SimpleDateFormat per call means no formatter is shared between threads; parse
			// ignores text left over after a match.
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 显示用的日期，如 "12月13日 17:30"。 */
	public static String getDateStr(Date date) {
		return formatDate(date, "MM月dd日 HH:mm");
	}

	/** 11 位、以 1 开头的手机号。 */
	public static boolean isValidatePhoneNum(String phoneNum) {
		return phoneNum != null && PHONE.matcher(phoneNum.trim()).matches();
	}

	/** 两点间的球面距离（米），参数为经度、纬度、经度、纬度。 */
	public static double getShortDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		// Haversine formula: with both points on the equator and 1° apart, s is about 0.017453
		// radians and the result about 111,319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
