/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): message time and duration texts. */
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private DateUtils() {
    }

    /** A message's time: the time of day today, "昨天"/"Yesterday" plus the time, else the date and time. */
    public static String getTimestampString(Date date) {
        boolean chinese = Locale.getDefault().getLanguage().startsWith("zh");
        Calendar day = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTime(date);
        String pattern;
        if (sameDay(day, msg)) {
            pattern = chinese ? "aa hh:mm" : "hh:mm aa";
        } else {
            day.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(day, msg)) {
                pattern = chinese ? "昨天 aa hh:mm" : "'Yesterday' hh:mm aa";
            } else {
                pattern = chinese ? "M月d日 aa hh:mm" : "MMM dd hh:mm aa";
            }
        }
        return new SimpleDateFormat(pattern, chinese ? Locale.CHINESE : Locale.ENGLISH).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** A duration in milliseconds as "mm:ss". */
    public static String toTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
