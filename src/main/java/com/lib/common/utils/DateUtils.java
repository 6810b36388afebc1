/*
 * Formats and parses dates and times with a set of fixed patterns, and turns durations into
 * clock-style strings. Most methods share one static SimpleDateFormat. Each of them applies its
 * pattern and uses the formatter inside a block synchronized on it, because the pattern is shared
 * mutable state and another thread could change it between applyPattern and format or parse. The
 * "now" helpers either format the current time or truncate it by formatting and parsing it back.
 * getUrlDateTime, getChinaDateTime and parseMillis build their own formatters instead.
 */
package com.lib.common.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	public static final String TIME_PATTERN = "HH:mm:ss";
	public static final String DATE_COMMA_PATTERN = "MM dd, yyyy";
	public static final String DATE_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
	public static final String COMPACT_DATE_PATTERN = "yyyyMMdd";
	public static final String MONTH_DAY_PATTERN = "MM.dd";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TIME_MILLIS_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String TIME_MINUTE_PATTERN = "HH:mm";

	/**
	 * Uses the US locale and the default time zone. Its pattern is whatever the last caller
	 * applied, so every use must apply its own pattern while holding the lock.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat(
			DATE_TIME_MILLIS_PATTERN, Locale.US);

	/**
	 * Reads the date reported by the server at the given URL, formatted as
	 * yyyy-MM-dd HH:mm:ss.
	 */
	public static String getUrlDateTime(String url) {
		URLConnection uc = null;
		try {
			URL urls = new URL(url);
			uc = urls.openConnection();
			uc.connect();
			// getDate returns 0 when the response has no Date header, and 0 formats as the epoch
			// in the default zone.
			long ld = uc.getDate();
			Date date = new Date(ld);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					DATE_TIME_PATTERN, Locale.CHINA);
			String urlDateTime = simpleDateFormat.format(date);
			return urlDateTime;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Only HTTP connections are disconnected; uc is still null here if the URL was
			// malformed.
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		}

		// Reached only after a malformed URL or an I/O error, so callers get null.
		return null;
	}

	public static String getCurrentDate() {
		return formatNow(DATE_PATTERN);
	}

	public static Date getToday() {
		return truncateToPattern(DATE_PATTERN);
	}

	public static Date getCurrentDateTimeValue() {
		return truncateToPattern(DATE_TIME_PATTERN);
	}

	public static String getCurrentDateTime() {
		return formatNow(DATE_TIME_PATTERN);
	}

	public static Date getCurrentTime() {
		return truncateToPattern(TIME_PATTERN);
	}

	public static String getCurrentDateTimeMillis() {
		return formatNow(DATE_TIME_MILLIS_PATTERN);
	}

	public static Date getNowDateTimeMillis() {
		return truncateToPattern(DATE_TIME_MILLIS_PATTERN);
	}

	/**
	 * Formats now and parses it back, which drops the fields the pattern lacks. With TIME_PATTERN,
	 * 14:05:09.250 on any day becomes 14:05:09 on January 1, 1970. With DATE_PATTERN it becomes
	 * midnight of today. Both results are in the default zone.
	 */
	public static Date truncateToPattern(String pattern) {
		Date now = new Date();
		synchronized (formatter) {
			formatter.applyPattern(pattern);
			String nowStr = formatter.format(now);
			ParsePosition pos = new ParsePosition(0);
			Date nowValue = formatter.parse(nowStr, pos);
			return nowValue;
		}
	}

	public static String formatNow(String pattern) {
		Date now = new Date();
		synchronized (formatter) {
			formatter.applyPattern(pattern);
			String nowStr = formatter.format(now);
			return nowStr;
		}
	}

	public static String getCurrentTimeString() {
		return formatNow(TIME_PATTERN);
	}

	/**
	 * Date format: yyyy-MM-dd HH:mm:ss
	 * 
	 * @return String like "2012-06-28 12:30:45"
	 */
	public static String getChinaDateTime() {
		String result = null;
		try {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.US);
			// A fixed offset makes the result independent of the JVM's default zone; any exception
			// leaves result null.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			result = sdf.format(date);
		} catch (Exception e) {
		}
		return result;
	}

	public static String formatMillis(long millis, String pattern) {
		synchronized (formatter) {
			formatter.applyPattern(pattern);
			return formatter.format(new Date(millis));
		}
	}

	public static Date parseDate(String dateStr) {
		return parseWithPattern(dateStr, DATE_PATTERN);
	}

	public static Date parseDateTime(String dateTimeStr) {
		return parseWithPattern(dateTimeStr, DATE_TIME_PATTERN);
	}

	public static Date parseDateTimeMillis(String dateTimeMillisStr) {
		return parseWithPattern(dateTimeMillisStr, DATE_TIME_MILLIS_PATTERN);
	}

	public static Date parseTime(String timeStr) {
		return parseWithPattern(timeStr, TIME_PATTERN);
	}

	public static long parseToMillis(final String dateTimeStr) {
		synchronized (formatter) {
			formatter.applyPattern(DATE_TIME_PATTERN);
			Date date = null;
			try {
				// This overload throws on text it cannot parse, and text left over after a match
				// is ignored.
				date = formatter.parse(dateTimeStr);
			} catch (ParseException e) {
				e.printStackTrace();
				// 0L is returned on failure, the same value as the epoch itself.
				return 0L;
			}
			return date.getTime();
		}
	}

	public static Date parseWithPattern(String timeStr, String pattern) {
		synchronized (formatter) {
			formatter.applyPattern(pattern);
			ParsePosition pos = new ParsePosition(0);
			// Returns null when the text does not match from its start; trailing text after a
			// match is ignored.
			Date d = formatter.parse(timeStr, pos);
			return d;
		}
	}

	public static String formatTime(Date time) {
		return formatWithPattern(time, TIME_PATTERN);
	}

	public static String formatDate(long millis) {
		return formatMillis(millis, DATE_PATTERN);
	}

	public static String formatDate(Date date) {
		return formatWithPattern(date, DATE_PATTERN);
	}

	public static String formatDateTime(Date time) {
		return formatWithPattern(time, DATE_TIME_PATTERN);
	}

	public static String formatDateTimeMillis(Date time) {
		return formatWithPattern(time, DATE_TIME_MILLIS_PATTERN);
	}

	public static String formatWithPattern(Date timeStr, String pattern) {
		synchronized (formatter) {
			formatter.applyPattern(pattern);
			return formatter.format(timeStr);
		}
	}

	/**
	 * judge a timeInMillis is in same day with current time.
	 */
	public static boolean isSameDay(long timeInMillis) {
		Calendar protoTime = Calendar.getInstance();
		protoTime.setTimeInMillis(timeInMillis);
		Calendar now = Calendar.getInstance();
		// Compares era, year and day of year using the default zone and calendar.
		return protoTime.get(Calendar.ERA) == now.get(Calendar.ERA)
				&& protoTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& protoTime.get(Calendar.DAY_OF_YEAR) == now
						.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Splits only when a unit overflows. For example, 3725 gives 62 minutes and 5 seconds, then 1
	 * hour and 2 minutes, so "01:02:05". Hours above 99 print in full.
	 */
	public static String formatSeconds(int seconds) {
		int minutes = 0;
		int hour = 0;
		if (seconds >= 60) {
			minutes = seconds / 60;
			seconds = seconds % 60;
		}
		if (minutes >= 60) {
			hour = minutes / 60;
			minutes = minutes % 60;
		}
		String hourStr = hour >= 10 ? hour + "" : "0" + hour;
		String minutesStr = minutes >= 10 ? minutes + "" : "0" + minutes;
		String secondsStr = seconds >= 10 ? seconds + "" : "0" + seconds;
		return hourStr + ":" + minutesStr + ":" + secondsStr;
	}

	/**
	 * @param durationMillis
	 *            milliseconds
	 * @return like "02:30:45".
	 */
	public static String formatDurationHms(long durationMillis) {
		// Truncates to whole seconds. For example, 9045999 ms gives 9045 s, which is 150 min 45 s,
		// then 2 h 30 min, so "02:30:45".
		int seconds = (int) (durationMillis / 1000);
		int minutes = 0;
		if (seconds >= 60) {
			minutes = seconds / 60;
			seconds = seconds % 60;
		}
		int hours = 0;
		if (minutes >= 60) {
			hours = minutes / 60;
			minutes = minutes % 60;
		}

		StringBuilder sb = new StringBuilder();
		if (hours < 10) {
			// Appends the digit 0 as padding for single-digit values.
			sb.append(0);
		}
		sb.append(hours);
		sb.append(":");
		if (minutes < 10) {
			sb.append(0);
		}
		sb.append(minutes);
		sb.append(":");
		if (seconds < 10) {
			sb.append(0);
		}
		sb.append(seconds);

		return sb.toString();
	}

	/**
	 * @param durationMillis
	 *            milliseconds
	 * @return like "08:45".
	 */
	public static String formatMinutesSeconds(long durationMillis) {
		// Minutes are not carried into hours, so 3700000 ms gives 3700 s and prints "61:40".
		int seconds = (int) (durationMillis / 1000);
		int minutes = 0;
		if (seconds >= 60) {
			minutes = seconds / 60;
			seconds = seconds % 60;
		}

		StringBuilder sb = new StringBuilder();
		if (minutes < 10) {
			sb.append(0);
		}
		sb.append(minutes);
		sb.append(":");
		if (seconds < 10) {
			sb.append(0);
		}
		sb.append(seconds);

		return sb.toString();
	}

	public static long getShanghaiTimeMillis() {
		// Epoch milliseconds do not depend on the zone, so this returns the current time whatever
		// zone is set.
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return c.getTimeInMillis();
	}

	public static long parseMillis(String millis, String pattern) {
		// Each call builds its own formatter in the default locale and zone, so no lock is taken.
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		// On a parse failure this current time is kept and returned.
		Date date = new Date();
		try {
			date = formatter.parse(millis);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
}
