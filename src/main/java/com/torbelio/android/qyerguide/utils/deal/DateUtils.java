/*
 * Differences between two yyyy-MM-dd dates, counted in calendar months, whole years or days.
 */
package com.torbelio.android.qyerguide.utils.deal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期计算
 */
public class DateUtils {

    /**
     * 两个 yyyy-MM-dd 日期之差(end - start)。stype: 0 天数, 1 月数, 2 年数。
     * 如 ("2016-05-01", "2016-05-04", 0) 为 3。
     */
    public static int compareDate(String start, String end, int stype) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Strict parsing, so "2016-02-30" throws ParseException instead of rolling over to March.
        sdf.setLenient(false);
        Calendar from = Calendar.getInstance();
        from.setTime(sdf.parse(start));
        Calendar to = Calendar.getInstance();
        to.setTime(sdf.parse(end));
        // Counts month boundaries only and ignores the day, e.g. "2016-01-31" to "2016-02-01"
        // gives 1.
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        if (stype == 1) {
            return months;
        } else if (stype == 2) {
            // Division truncates toward zero, e.g. 23 months gives 1 and -13 gives -1.
            return months / 12;
        }
        // 按 UTC 日历日计算, 不受夏令时影响
        long fromDay = Math.floorDiv(from.getTimeInMillis() + from.get(Calendar.ZONE_OFFSET) + from.get(Calendar.DST_OFFSET), 86400000L);
        long toDay = Math.floorDiv(to.getTimeInMillis() + to.get(Calendar.ZONE_OFFSET) + to.get(Calendar.DST_OFFSET), 86400000L);
        return (int) (toDay - fromDay);
    }
}
