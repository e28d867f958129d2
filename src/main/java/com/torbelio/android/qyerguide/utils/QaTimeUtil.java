/*
 * Turns a past timestamp into a relative Chinese label. The ranges are tested from shortest to
 * longest, so the first match wins.
 */
package com.torbelio.android.qyerguide.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class QaTimeUtil {

    /**
     * 距今的通用时间文字: 1分钟内"刚刚", 1小时内"N分钟前", 当天"N小时前", 前一天"昨天 HH:mm",
     * 今年"MM-dd", 更早"yyyy-MM-dd"。
     */
    public static CharSequence getCommonTimeFormatText(long timeMillis) {
        long diff = System.currentTimeMillis() - timeMillis;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        // Every relative branch requires diff >= 0. A future timestamp skips them all and falls
        // through to a plain date.
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            // Integer division rounds down, e.g. 59m59s gives "59分钟前".
            return diff / (60 * 1000L) + "分钟前";
        }
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // Day-of-year is only compared when the years match. Dec 31 seen on Jan 1 therefore shows
        // "yyyy-MM-dd", not "昨天".
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (diff >= 0 && sameYear && dayDiff == 0) {
            // Only reached when diff is at least one hour, so the smallest value shown is "1小时前".
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (diff >= 0 && sameYear && dayDiff == 1) {
            return "昨天 " + format("HH:mm", timeMillis);
        }
        return format(sameYear ? "MM-dd" : "yyyy-MM-dd", timeMillis);
    }

    private static String format(String pattern, long timeMillis) {
        // A new SimpleDateFormat is made per call because instances are not thread-safe.
        // Locale.CHINA is fixed.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
