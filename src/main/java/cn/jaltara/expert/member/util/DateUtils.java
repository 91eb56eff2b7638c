/*
 * Formats server timestamps, given as strings of Unix seconds, into date text in the device's
 * default time zone.
 */
package cn.jaltara.expert.member.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化：服务器的时间都是Unix秒数的字符串（如 "1718000000"）
 */
public class DateUtils {

    //秒数 -> yyyy-MM-dd HH:mm
    public static String time(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    //秒数 -> yyyy-MM-dd
    public static String timesTwo(String time) {
        return format(time, "yyyy-MM-dd");
    }

    //秒数 -> yyyy-MM-dd HH:mm
    public static String timet(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static String format(String time, String pattern) {
        // Seconds are multiplied by 1000 to get Date's milliseconds. A null or non-numeric string
        // throws NumberFormatException.
        return new SimpleDateFormat(pattern).format(new Date(Long.valueOf(time) * 1000L));
    }
}
