/*
 * Formats a millisecond timestamp as text with a pattern the caller gives, building a new
 * SimpleDateFormat on every call in the device's default time zone.
 */
package com.prirarix.spl.youxin.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * Formats a time given in milliseconds (both callers pass milliseconds) with the pattern.
	 */
	public static String secToStr(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
