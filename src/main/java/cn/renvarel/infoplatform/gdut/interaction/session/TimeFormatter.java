/*
 * Turns a millisecond timestamp into short display text: relative phrases for recent times, and a
 * month-day hour:minute date otherwise.
 */
package cn.renvarel.infoplatform.gdut.interaction.session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
	private static long msPerSecond = 1000;
	private static long msPerMinute = msPerSecond * 60;
	private static long msPerHour = msPerMinute * 60;
	private static long msPerDay = msPerHour * 24;

	public static String formatShortDate(long dateInMillis) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return formatter.format(new Date(dateInMillis));
	}

	public static String formatRelativeTime(String timeString) {
		long time = Long.parseLong(timeString);
		// For example, a delta of 125000 gives 125000 / 60000 = 2 and returns "2分钟前". A negative
		// delta, meaning a future time, takes the first branch. A non-numeric string throws
		// NumberFormatException at parseLong.
		long delta = System.currentTimeMillis() - time;
		if (delta < msPerMinute) {
			return "刚刚更新";
		} else if (delta >= msPerMinute && delta < msPerHour) {
			return (delta / msPerMinute) + "分钟前";
		} else if (delta >= msPerHour && delta < msPerDay) {
			return (delta / msPerHour) + "小时前";
		} else if (delta >= msPerDay && delta < msPerDay * 2) {
			return "昨天";
		} else if (delta >= msPerDay * 2 && delta < msPerDay * 3) {
			return "前天";
		}
		return formatShortDate(time);
	}
}
