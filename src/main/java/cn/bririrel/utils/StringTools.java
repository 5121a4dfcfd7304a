/*
 * Static helpers for blank tests, converting seconds or milliseconds to and from the guides' date
 * texts, weekday names, and market intents. Every conversion uses the device's default time zone
 * and a new SimpleDateFormat, so no formatter is shared between threads. Parse failures give 0
 * instead of throwing.
 */
package cn.bririrel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Text tests and the date and time texts of the guides and players. Times passed as seconds are
 * server-clock seconds (MainApplication.getCurTime()).
 */
public class StringTools {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) is index 0.
	 */
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty; "  " is empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** an online switch that is on: "1" */
	public static boolean isEqualOne(String s) {
		// " 1 " counts as on, but "01" and "true" do not.
		return s != null && s.trim().equals("1");
	}

	private static String format(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	private static long parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text.trim()).getTime();
		} catch (ParseException | RuntimeException e) {
			return 0;
		}
	}

	/** the date that lies days away from date */
	public static Date getDay(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add rolls over months and years, so adding 1 to the last day of a month gives
		// the 1st of the next month.
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

	/** yyyyMMdd or yyyy-MM-dd to a date; null when it is neither */
	public static Date StrToDate(String s) {
		if (s == null)
			return null;
		// Dashes are stripped, so yyyy-MM-dd becomes yyyyMMdd, and the length test turns away
		// other shapes. SimpleDateFormat is lenient by default, so month 13 rolls over into the
		// next year instead of failing.
		String digits = s.replace("-", "").trim();
		long ms = parse("yyyyMMdd", digits);
		return digits.length() == 8 && ms != 0 ? new Date(ms) : null;
	}

	/** whether two dates, each yyyyMMdd or yyyy-MM-dd, are the same day */
	public static boolean isSameDate(String a, String b) {
		// Compares text only, without parsing: a dashed and an undashed form of the same day
		// match, and so do two identical invalid texts.
		return a != null && b != null && a.replace("-", "").trim().equals(b.replace("-", "").trim());
	}

	public static boolean isSameDayOfMillis(long a, long b) {
		// True for the same calendar day in the local time zone, not for any two times within 24
		// hours.
		return format("yyyyMMdd", a).equals(format("yyyyMMdd", b));
	}

	/** the day of seconds, yyyyMMdd */
	public static String getDateString(long seconds) {
		return format("yyyyMMdd", seconds * 1000L);
	}

	/** the date part of a replay segment name, yyyyMMdd */
	public static String getDatehxString(long seconds) {
		return format("yyyyMMdd", seconds * 1000L);
	}

	/** "周一" and so on */
	public static String getWeekOfDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Monday is DAY_OF_WEEK 2, which gives WEEK[1].
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** the weekday as a number, Monday 1 to Sunday 7 */
	public static String getWeekOfDateNum(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int d = c.get(Calendar.DAY_OF_WEEK) - 1;
		// Calendar counts Sunday as 1, so Sunday's 0 becomes 7 and Monday stays 1.
		return String.valueOf(d == 0 ? 7 : d);
	}

	/** yyyy-MM-ddHH:mm to seconds */
	public static long getDateToSeconds(String s) {
		// Gives 0 when the text does not parse, because parse gives 0 and 0 / 1000 is 0.
		return parse("yyyy-MM-ddHH:mm", s) / 1000;
	}

	/** yyyyMMddHH:mm to seconds */
	public static long getDateSeconds(String s) {
		return parse("yyyyMMddHH:mm", s) / 1000;
	}

	/** seconds to the replay time stamp of the guides, yyyyMMddHHmm */
	public static String getPlayTimeString(long seconds) {
		return format("yyyyMMddHHmm", seconds * 1000L);
	}

	/** the replay time stamp of the guides, yyyyMMddHHmm, to seconds */
	public static long getDateSeconds1(String s) {
		// Minutes only, so a round trip through getPlayTimeString lands on the start of the
		// minute: 125 seconds past a whole minute comes back 5 seconds earlier.
		return parse("yyyyMMddHHmm", s) / 1000;
	}

	/** seconds to HH:mm */
	public static String getPlayTimeString2(long seconds) {
		return format("HH:mm", seconds * 1000L);
	}

	/** seconds to HH:mm */
	public static String getDateHm(long seconds) {
		return format("HH:mm", seconds * 1000L);
	}

	/** seconds to HH:mm, the time of a notification */
	public static String getTimeString(long seconds) {
		return format("HH:mm", seconds * 1000L);
	}

	/** the minute of seconds, mm */
	public static String getTimeMintusString(long seconds) {
		return format("mm", seconds * 1000L);
	}

	/** the hour of seconds, HH */
	public static String getTimeHourString(long seconds) {
		return format("HH", seconds * 1000L);
	}

	/** milliseconds of play to HH:mm:ss, or mm:ss under an hour */
	public static String fromTimeToString(long ms) {
		long s = ms / 1000;
		long h = s / 3600, m = s / 60 % 60, sec = s % 60;
		// 3,725,000 ms is 3725 s, which gives h=1, m=2, sec=5 and "01:02:05"; 65,000 ms gives
		// "01:05".
		return h > 0 ? String.format("%02d:%02d:%02d", h, m, sec) : String.format("%02d:%02d", m, sec);
	}

	/** milliseconds to yyyy-MM-dd HH:mm */
	public static String getTimeWebHisString(long ms) {
		return format("yyyy-MM-dd HH:mm", ms);
	}

	/** milliseconds to yyyy-MM-dd HH:mm:ss */
	public static String getTimeWebHisStringN(long ms) {
		return format("yyyy-MM-dd HH:mm:ss", ms);
	}

	/** the market page of this app, to rate it */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ context.getPackageName()));
		// NEW_TASK lets callers start the intent from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** the market page of Xunlei, to install it */
	public static Intent getIntentXunlei(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.xunlei.downloadprovider"));
		// The market URI names the package to install; the same NEW_TASK rule applies as above.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
