/*
 * Formats server and local timestamps for display, using Chinese wording for relative times. Each
 * pattern gets a new SimpleDateFormat in Locale.CHINA, so no formatter state is shared between
 * calls or threads. Methods that take a raw number either state its unit or pass it through
 * toMillis, which accepts both seconds and milliseconds.
 */
package com.lorrorex.courser.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的格式化。时间戳参数注明单位：秒或毫秒。
 */
public class DateTimeUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 服务器给的时间有秒也有毫秒：小于 10^11 的按秒算 */
    private static long toMillis(long time) {
        // Example: 1500000000 is below the threshold and becomes 1500000000000, while a 13-digit
        // value passes unchanged.
        return time < 100000000000L ? time * 1000L : time;
    }

    /** 当前时间的毫秒数（字符串） */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getCurrentTimeStr(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
    }

    /** 10 位的秒级时间戳 */
    public static String getTenTime(long millis) {
        return String.valueOf(millis / 1000L);
    }

    /** 秒级时间戳转 Date */
    public static Date timestampToDate(long seconds) {
        // Because the value goes through toMillis, a millisecond value also works here.
        return new Date(toMillis(seconds));
    }

    /** 毫秒转 yyyy-MM-dd */
    public static String getYYMMDDTimeStr(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    /** yyyy-MM-dd 上午/下午 hh:mm */
    public static String getYYMMDDAPMTimeStr(long time) {
        return format("yyyy-MM-dd a hh:mm", new Date(toMillis(time)));
    }

    /** 时间戳为数字字符串时（本地消息的 time），解析不了显示空 */
    public static String getYYMMDDAPMTimeStr(String time) {
        try {
            // Surrounding spaces are trimmed. A null or non-numeric string ends in the catch and
            // yields "".
            return getYYMMDDAPMTimeStr(Long.parseLong(time.trim()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** 秒数转 HH:mm:ss */
    public static String getHHMMSSTimeStr(long seconds) {
        return formatHourMinuteSecond(seconds);
    }

    public static String formatHourMinuteSecond(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours do not wrap at 24, e.g. 3725 gives "01:02:05" and 90000 gives "25:00:00".
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    /** 秒数转时长：不到一小时 mm:ss，否则 HH:mm:ss */
    public static String secToTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds < 3600) {
            // E.g. 125 gives "02:05"; values of 3600 and above switch to the hour form.
            return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
        }
        return formatHourMinuteSecond(seconds);
    }

    /** 语音长度：不到一分钟 12"，否则 1'05" */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds < 60) {
            return seconds + "\"";
        }
        // Seconds are zero-padded, e.g. 65 gives 1'05".
        return (seconds / 60) + "'" + String.format(Locale.CHINA, "%02d", seconds % 60) + "\"";
    }

    /** 消息时间：今天只显示时分，昨天显示“昨天 HH:mm”，今年显示月日，更早显示年月日 */
    public static String formatDate(Context context, Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Counts days by day of year within the same calendar year. A date in an earlier year
            // always gets the full yyyy-MM-dd HH:mm form. A future date in this year gives a
            // negative difference and falls to MM-dd HH:mm.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return format("HH:mm", date);
            } else if (days == 1) {
                return "昨天 " + format("HH:mm", date);
            }
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** 帖子时间：刚刚、x分钟前、x小时前、x天前，一个月以上显示日期 */
    public static String javaDateToTimeSpan(Context context, Date date) {
        // Whole seconds elapsed; a future date gives a negative value and shows as "刚刚". E.g. 7200
        // gives "2小时前", three days gives "3天前", and 30 days or more gives a plain date.
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000L;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return (diff / 60) + "分钟前";
        } else if (diff < 24 * 3600) {
            return (diff / 3600) + "小时前";
        } else if (diff < 30 * 24 * 3600L) {
            return (diff / (24 * 3600)) + "天前";
        }
        return format("yyyy-MM-dd", date);
    }
}
