/*
 * Adds a once-per-day check to the shared TimeUtil.
 */
package com.torbelio.android.qyerguide.exlibrary.util;

import java.util.Calendar;

/**
 * com.androidex.util.TimeUtil 加上按天的提示判断
 */
public class TimeUtil extends com.androidex.util.TimeUtil {

    /** 上次提示时间为0(从未提示)或与现在不在同一天时返回true */
    public static boolean isShow(long nowMillis, long lastShowMillis) {
        if (lastShowMillis <= 0) {
            return true;
        }
        // Calendar uses the default time zone, so days are local days: 23:59 and 00:01 the next
        // morning count as different days.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastShowMillis);
        return now.get(Calendar.YEAR) != last.get(Calendar.YEAR)
                || now.get(Calendar.DAY_OF_YEAR) != last.get(Calendar.DAY_OF_YEAR);
    }
}
