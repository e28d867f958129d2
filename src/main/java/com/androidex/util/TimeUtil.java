/*
 * Formats millisecond values, either as a date in the default locale and time zone or as a
 * duration in whole minutes.
 */
package com.androidex.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，时间参数都是毫秒
 */
public class TimeUtil {

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /** 日期，如 2016-05-03 */
    public static String getSimpleTypeText(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** 时长写成整分钟数加 m(不足1分钟按1分钟)，如 1800000 为 "30m" */
    public static String getDetailTime(long durationMillis) {
        // Integer division truncates, so 90000 gives 1 and 30000 gives 0, which max raises to
        // "1m".
        return Math.max(1, durationMillis / 60000) + "m";
    }
}
