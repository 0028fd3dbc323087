/*
 * Formats byte counts as megabytes or kilobytes, formats milliseconds as clock text or whole
 * minutes, and scales sp to pixels with the system display metrics.
 */
package com.lorrorex.courser.util;

import android.content.res.Resources;

import java.util.Locale;

/**
 * 大小与时长的换算
 */
public class ParamsUtil {

    /** 字节转 M，保留一位小数 */
    public static String byteToM(long bytes) {
        // Uses float division, then keeps one decimal: 1572864 bytes gives "1.5", while byteToMInt
        // below truncates the same value to "1".
        return String.format(Locale.CHINA, "%.1f", bytes / 1024f / 1024f);
    }

    /** 字节转整数 M */
    public static String byteToMInt(long bytes) {
        return String.valueOf(bytes / 1024 / 1024);
    }

    /** 字节转整数 KB */
    public static String byteToKBInt(long bytes) {
        return String.valueOf(bytes / 1024);
    }

    /** 毫秒转 mm:ss，一小时以上 HH:mm:ss */
    public static String millsecondsToStr(long millis) {
        // Negative input clamps to 0, giving "00:00". For 3725000 ms: 3725 s, so h=1, m=2, s=5 and
        // the result is "01:02:05"; 65000 ms gives "01:05".
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** 毫秒转整分钟，不足一分钟按一分钟算 */
    public static int millSecondsToMin(long millis) {
        if (millis <= 0) {
            return 0;
        }
        // Rounds up: 1 ms and 60000 ms both give 1, and 60001 ms gives 2.
        return (int) ((millis + 59999) / 60000);
    }

    public static float spToPx(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
