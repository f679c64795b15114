package com.galsaza.jokefriends.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time text for comments, messages and the live PK countdown. Server dates are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" date, -1 when it cannot be parsed.
     */
    public static long string2Millis(String time) {
        if (time == null) {
            return -1;
        }
        try {
            return format(DEFAULT_PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNowTime() {
        return format(DEFAULT_PATTERN).format(new Date());
    }

    /**
     * Comment time relative to now. Anything under 60 * precision milliseconds reads "刚刚"
     * (precision 1000: under a minute); then "n分钟前", "n小时前", "昨天 HH:mm", "MM-dd"
     * within this year, otherwise "yyyy-MM-dd". Unparseable input is returned unchanged.
     */
    public static String getCommentTime(String time, long precision) {
        long millis = string2Millis(time);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        long now = System.currentTimeMillis();
        long span = Math.max(0, now - millis);
        if (precision <= 0) {
            precision = 1000;
        }
        if (span < 60 * precision) {
            return "刚刚";
        } else if (span < 60 * 60 * 1000L) {
            return span / (60 * 1000L) + "分钟前";
        } else if (span < 24 * 60 * 60 * 1000L && isSameDay(millis, now)) {
            return span / (60 * 60 * 1000L) + "小时前";
        } else if (isSameDay(millis, now - 24 * 60 * 60 * 1000L)) {
            return "昨天 " + format("HH:mm").format(new Date(millis));
        } else if (isSameYear(millis, now)) {
            return format("MM-dd").format(new Date(millis));
        }
        return format("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * Message list time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year,
     * otherwise "yyyy-MM-dd". Unparseable input is returned unchanged.
     */
    public static String getMessageTime(String time) {
        long millis = string2Millis(time);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        long now = System.currentTimeMillis();
        Date date = new Date(millis);
        if (isSameDay(millis, now)) {
            return format("HH:mm").format(date);
        } else if (isSameDay(millis, now - 24 * 60 * 60 * 1000L)) {
            return "昨天 " + format("HH:mm").format(date);
        } else if (isSameYear(millis, now)) {
            return format("MM-dd HH:mm").format(date);
        }
        return format("yyyy-MM-dd").format(date);
    }

    /**
     * Seconds as "mm:ss" (negative counts as 0).
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int minute = time / 60;
        int second = time % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }
}
