/*
 * Formats Calendar values and millisecond timestamps as date and time strings in the default time
 * zone. It also turns a millisecond duration into hours, minutes and seconds. For list display it
 * picks a time, weekday, "昨天" or date form from how many calendar days ago a moment was.
 * getOnLineTime reads the saved login time from Constants.sysInfoSpre and keeps its working values
 * in the class's static fields.
 */
package com.prirarix.spl.youxin.util;

import java.util.Calendar;

/**
 * 日期时间工具类
 */
public class CalendarUtil {
	/**
	 * Scratch values shared by every caller; only getOnLineTime writes or reads them, and each
	 * call overwrites them.
	 */
	static long time = 0;// 距登录时间总共过去的毫秒数
	static long day = 0;// 天
	static long hourc = 0;// 小时
	static long minuec;// 分钟
	static long secc;// 秒
	static String hour;// 小时
	static String minue;// 分钟
	static String sec;// 秒
	static StringBuffer timeCount;

	/**
	 * 将时长转换为时分秒
	 * @param during
	 *            毫秒
	 * @return
	 */
	public static String getTimeDuring(long during) {
		// Integer division drops leftover milliseconds, and hours are not wrapped at 24:
		// 90,061,000 ms gives 90,061 s and "25:01:01".
		during = during / 1000;
		return String.format("%02d:%02d:%02d", new Object[]{
						Long.valueOf(during / 3600),// 时
						Long.valueOf(during % 3600 / 60),// 分
						Long.valueOf(during % 60)});// 秒
	}

	/**
	 * 获取格式化为"yy-MM-dd"的日期字符串
	 * @param c  Calendar的实例
	 * @return
	 */
	public static String getDate(Calendar c) {
		// MONTH is zero-based, hence +1. year % 100 keeps only the last two digits of the year.
		return String.format("%02d-%02d-%02d",
				new Object[] { Integer.valueOf(c.get(Calendar.YEAR) % 100),// 年
						Integer.valueOf(c.get(Calendar.MONTH) + 1),// 月
						Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)) });// 日
	}

	/**
	 * 获取格式化为"MM-dd HH:mm"的时间字符串
	 * @param c  Calendar的实例
	 * @return
	 */
	public static String getFormatDate(Calendar c) {
		return String.format("%02d-%02d %02d:%02d", new Object[] {
				 Integer.valueOf(c.get(Calendar.MONTH) + 1),// 月
				Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)),//日
				Integer.valueOf(c.get(Calendar.HOUR_OF_DAY)),//时
				Integer.valueOf(c.get(Calendar.MINUTE))});//分
	}

	/**
	 * 获取"HH:mm"的时间字符串
	 * @param c  Calendar的实例
	 * @return
	 */
	public static String getTime(Calendar c) {
		return String.format("%02d:%02d", new Object[] {
				 Integer.valueOf(c.get(Calendar.HOUR_OF_DAY)),//时
				Integer.valueOf(c.get(Calendar.MINUTE)) });//分
	}

	public static String getTime(long timemills) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timemills);
		// %02d only sets a minimum width, so a four-digit year prints in full while month, day,
		// hour, minute and second are zero-padded.
		return String.format("%02d-%02d-%02d %02d:%02d:%02d", new Object[] {
				Integer.valueOf(c.get(Calendar.YEAR)),// 年
				Integer.valueOf(c.get(Calendar.MONTH) + 1),// 月
				Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)),// 日
				Integer.valueOf(c.get(Calendar.HOUR_OF_DAY)),// 时
				Integer.valueOf(c.get(Calendar.MINUTE)),// 分
				Integer.valueOf(c.get(Calendar.SECOND)) });// 秒
	}

	public static String getYYYYMMDDTime(long timemills) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timemills);
		return String.format("%02d-%02d-%02d", new Object[] {
				Integer.valueOf(c.get(Calendar.YEAR)),// 年
				Integer.valueOf(c.get(Calendar.MONTH) + 1),// 月
				Integer.valueOf(c.get(Calendar.DAY_OF_MONTH))});// 日
	}
	/**
	 * 显示时间
	 * @param timemills
	 * @return
	 */
	public static String getDate(long timemills) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timemills);
		return String.format("%04d-%02d-%02d %02d:%02d", new Object[] {
				Integer.valueOf(c.get(Calendar.YEAR)),// 年
				Integer.valueOf(c.get(Calendar.MONTH) + 1),// 月
				Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)),// 日
				Integer.valueOf(c.get(Calendar.HOUR_OF_DAY)),// 时
				Integer.valueOf(c.get(Calendar.MINUTE))});// 分
	}

	public static String getFullTime(long timemills) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timemills);
		// No separators: a four-digit year yields a 14-digit string in year, month, day, hour,
		// minute, second order.
		return String.format("%02d%02d%02d%02d%02d%02d", new Object[] {
				Integer.valueOf(c.get(Calendar.YEAR)),// 年
				Integer.valueOf(c.get(Calendar.MONTH) + 1),// 月
				Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)),// 日
				Integer.valueOf(c.get(Calendar.HOUR_OF_DAY)),// 时
				Integer.valueOf(c.get(Calendar.MINUTE)),// 分
				Integer.valueOf(c.get(Calendar.SECOND)) });// 秒
	}

	public static String getCurrentTimeDisplay(long timemills) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timemills);
		return getCurrentTimeDisplay(c);
	}

	/**
	 * 获取当前的整天的日期时间(秒)
	 * @return
	 */
	public static long getCurrentTime() {
		Calendar c = Calendar.getInstance();
		// Milliseconds are left as they were, but the division by 1000 below drops them, so the
		// result is today's local midnight in whole seconds.
		c.set(Calendar.HOUR_OF_DAY, 0);// 时
		c.set(Calendar.MINUTE, 0);// 分
		c.set(Calendar.SECOND, 0);// 秒
		
		return c.getTimeInMillis() / 1000;
	}

	/**
	 * 列表时间显示
	 * 
	 * @param date
	 * @return
	 */
	public static String getCurrentTimeDisplay(Calendar date) {
		String time = null;
		Calendar c = Calendar.getInstance();// 当前系统日历
		// Only moments strictly before now get the relative forms; a moment equal to or after now
		// uses the month-day-time form.
		if (date.before(c)) {// 转换过来的时间小于当前系统时间
			long differ = 0;
			// A date in an earlier year is wrapped by adding the days of its year, plus 365 for each
			// whole year between.
			if (date.get(Calendar.YEAR) < c.get(Calendar.YEAR)) {
				// Example: day 360 of a 365-day year, seen on day 3 of the next year, gives 3 +
				// 365 - 360 + 0 = 8, so the date form is used.
				differ = c.get(Calendar.DAY_OF_YEAR) + date.getActualMaximum(Calendar.DAY_OF_YEAR)
						- date.get(Calendar.DAY_OF_YEAR) + (c.get(Calendar.YEAR) - date.get(Calendar.YEAR) - 1) * 365;
			} else {
				// Counts calendar days, not 24-hour spans: 23:50 yesterday and 00:10 today differ
				// by 1.
				differ = c.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR);
			}

			// 7 or more days shows month, day and time; 2 to 6 shows the weekday name and HH:mm; 1
			// shows "昨天", a tab and HH:mm; 0 shows HH:mm only.
			if (differ >= 7) {// 需显示日期
				time = getFormatDate(date);
			} else {// 显示时间 或 星期
				if (differ > 1) {
					int weekday = date.get(Calendar.DAY_OF_WEEK);
					String weekdaystr = "";
					switch (weekday) {
					case Calendar.SUNDAY:
						weekdaystr = "星期日";
						break;
					case Calendar.MONDAY:
						weekdaystr = "星期一";
						break;
					case Calendar.TUESDAY:
						weekdaystr = "星期二";
						break;
					case Calendar.WEDNESDAY:
						weekdaystr = "星期三";
						break;
					case Calendar.THURSDAY:
						weekdaystr = "星期四";
						break;
					case Calendar.FRIDAY:
						weekdaystr = "星期五";
						break;
					case Calendar.SATURDAY:
						weekdaystr = "星期六";
						break;
					}
					time = weekdaystr + " " + getTime(date);
				} else {
					if (differ == 1) {
						time = "昨天\t" + getTime(date);
					} else {
						time = getTime(date);
					}
				}

			}
		} else {// 直接显示时间
			time = getFormatDate(date);
		}
		return time;
	}

	/**
	 * 获取在线时长 先获取当前手机的时间，再获取登录的时间 做差
	 * @return
	 */
	public static String getOnLineTime() {
		// Returned when the saved login time is at or after now.
		String timeCountStr = "00:00:00";
		// 在线时间的计算
		if ((System.currentTimeMillis() - (Constants.sysInfoSpre.getLong("loginTime",
				0))) > 0) {
			time = System.currentTimeMillis()
					- (Constants.sysInfoSpre.getLong("loginTime", 0));
			// Days are whole 86,400,000 ms units, and hours are wrapped to 0–23 so that full days
			// go into the day count.
			day = time / (60*60* 1000 * 24);// 取整
			hourc = time / (60 * 60 * 1000) % 24;
			// Prefixing "0" and keeping the last two characters pads the value: 5 gives "05", 12
			// gives "12".
			hour = ("0" + hourc);
			hour = hour.substring(hour.length() - 2, hour.length());
			// Only the hour part is taken off, so whole days remain inside; they add multiples of
			// 60 minutes, which % 60 removes.
			minuec = (time - hourc * 60 * 60 * 1000) / (60 * 1000);
			minuec = minuec % 60;
			minue = ("0" + minuec);
			minue = minue.substring(minue.length() - 2, minue.length());
			// Leftover days add multiples of 86,400 s, whose last two digits are 00, so keeping
			// the last two digits below still leaves the seconds.
			secc = (time - hourc * 60 * 60 * 1000 - minuec * 60 * 1000) / 1000;
			sec = ("0" + secc);
			sec = sec.substring(sec.length() - 2, sec.length());
			timeCount = new StringBuffer();
			// Example: 3,723,000 ms gives "01 小时 02 分钟 03 秒 "; the day part appears only from one
			// day up.
			if (day < 1) {
				timeCount.append(hour + " 小时 " + minue + " 分钟 " + sec + " 秒 ");
			} else {
				timeCount.append(day + " 天 " + hour + " 小时 " + minue + " 分钟 " + sec
						+ " 秒 ");
			}
			timeCountStr = timeCount.toString();
		}
		return timeCountStr;
	}
}
