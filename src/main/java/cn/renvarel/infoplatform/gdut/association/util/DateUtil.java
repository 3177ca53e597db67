/*
 * Static helpers that turn timestamps and "yyyy-MM-dd HH:mm:ss" strings into Chinese display text,
 * built on shared SimpleDateFormat patterns. friendlyTime(long) chooses its wording from the
 * milliseconds elapsed since the given time. friendlyTime(String), formatMonthDay and
 * formatDateTime first parse their input with sdfDateTime and return "" for null, empty or
 * unparsable input.
 */
package cn.renvarel.infoplatform.gdut.association.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	
	// 标准日期时间 year-month-day hour:minute:second
	public static SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	
	// 紧凑的日期格式 yearMonthDayHourMinuteSecond
	public static SimpleDateFormat sdfCompact = new SimpleDateFormat("yyyyMMddHHmmss"); 
	
	// 月 日日期格式 month月day日
	public static SimpleDateFormat sdfMonthDay = new SimpleDateFormat("MM月dd日");

	// 动态字符串，用于显示
	private static StringBuffer buffer = new StringBuffer();
	
	/**
	 * Each millisecond span is derived from the one before it, so a day is 86,400,000 ms. A month
	 * and a year here are fixed spans of 30 and 360 days.
	 */
	private static long msPerSecond = 1000;
	private static long msPerMinute = msPerSecond * 60;
	private static long msPerHour = msPerMinute * 60;
	private static long msPerDay = msPerHour * 24;
    private static long msPerMonth = msPerDay * 30;
    private static long msPerYear = msPerMonth * 12;
    

	// 将当前日期转化为 标准日期时间字符串
	public static String currentDateTime() {
		Date date = new Date(System.currentTimeMillis());
		return sdfDateTime.format(date);
	}
	
	/** 
     * 两天以内返回 时段+时:分 或 昨天+时段，否则返回 M月d日
     * @param time 毫秒时间戳
     */
    public static String friendlyTime(long time)
    {
    	// The static buffer is reused from call to call, so it is emptied before each result is
    	// built.
    	buffer.delete(0, buffer.length());
        
        long currentTime = System.currentTimeMillis();
        Date date = new Date(time);
        // The branches below compare elapsed time, not calendar days. A timestamp at 23:00 viewed
        // at 08:00 the next morning is 9 hours old, so it is shown as "晚上23:00" without "昨天". A
        // future time gives a negative difference and also takes the same-day branch.
        long difference = currentTime - time;

        int hour = date.getHours();
        int minute = date.getMinutes();
        
        // 时间在两天以内
        if ( difference < msPerDay * 2 )
        {
        	// 时间在一天以内的，返回 时段+时:分
        	if ( difference < msPerDay ) {
        		if ( 0 <= hour && hour < 6 )   buffer.append("凌晨");
            	else if ( 6 <= hour && hour < 12 ) buffer.append("早上");
            	else if ( 12 <= hour && hour < 18 ) buffer.append("下午");
            	else if ( 18 <= hour && hour < 24 ) buffer.append("晚上");
        		
        		// Hour and minute are padded to two digits, so 9:05 in the morning becomes
        		// "早上09:05".
        		if ( hour < 10 ) buffer.append(0);
            	buffer.append(date.getHours()).append(":");
            	
            	if ( minute < 10 ) buffer.append(0);
            	buffer.append(date.getMinutes());
        	} else {
        		// Between one and two days old, only the "昨天" label and the period of day are
        		// shown, with no clock time.
        		buffer.append("昨天 ");
        		if ( 0 <= hour && hour < 6 )   buffer.append("凌晨");
            	else if ( 6 <= hour && hour < 12 ) buffer.append("早上");
            	else if ( 12 <= hour && hour < 18 ) buffer.append("下午");
            	else if ( 18 <= hour && hour < 24 ) buffer.append("晚上");
        	}
        	
        	return buffer.toString();
        }
        
        // 否则返回 月日
        return date.getMonth()+1 + "月"+ date.getDate() + "日";
    }
    
    /**
     * 将字符串的 标准日期时间 转为友好时间
     * @param dateStr 字符串的日期，为空或格式不符时返回 ""
     */
    public static String friendlyTime(String dateStr) {
    	if ( dateStr == null || "".equals(dateStr) ) return "";
    	try {
    		// Parse failures are caught here, so callers get "" instead of an exception.
    		return friendlyTime(sdfDateTime.parse(dateStr).getTime());
    	} catch (ParseException e) {
    		e.printStackTrace();
    	}
    	return "";
    }
    
    /**
	 * 将字符串的  标准日期  格式化 月日  的格式
	 * @param dateStr 字符串的日期
	 * @return 返回日期时间 格式 为 月日 的字符串  如 11月19日
	 */
	public static String formatMonthDay(String dateStr) {
		String ret = "";
		Date date=null;
		// 如果日期为空字符串，返回 ""
		if ( dateStr == null || "".equals(dateStr) ) return ret;
		// 转化成Date，转化失败，返回 ""
		try {
			date = sdfDateTime.parse(dateStr);
			// getMonth is zero-based, and the integer addition happens before the concatenation
			// because + evaluates left to right. So month index 2 gives "3月", not "21月". Month and
			// day are not zero-padded.
			ret = date.getMonth()+1 + "月"+ date.getDate() + "日";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	// 将当前日期转为 紧凑日期字符串
	public static String currentDateTimeCompact() {
		Date date = new Date();
		return sdfCompact.format(date);
	}
	
	/**
	 * 将标准的日期时间字符串转化为 月日 时:分的格式
	 * @param dateStr 字符串的日期
	 * @return 返回日期时间 格式 为 月日 时:分 的字符串
	 */
	public static String formatDateTime(String dateStr) {
		String ret = "";
		Date date=null;
		// 如果日期为空字符串，返回 ""
		if ( dateStr == null || "".equals(dateStr) ) return ret;
		// 转化成Date，转化失败，返回 ""
		try {
			// The result has the form month月day日 HH:mm; only the hour and minute get a leading
			// zero.
			date = sdfDateTime.parse(dateStr);
			ret = date.getMonth()+1 + "月"+ date.getDate() + "日 ";
			if ( date.getHours() < 10 ) ret += "0";
			ret += date.getHours() + ":";
			if ( date.getMinutes() < 10 ) ret += "0";
			ret += date.getMinutes();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
