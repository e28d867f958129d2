/*
 * Holds the month index, its header label and the holiday note for one month. All three are fixed
 * at construction and read through getters.
 */
package com.torbelio.android.library.calendar;

/** 一个月的描述: 月份(0-11)、标题文字和节假日说明 */
public class MonthDescriptor {
    private final int month;
    private final String label;
    private final String holidaysTxt;

    public MonthDescriptor(int month, String label, String holidaysTxt) {
        this.month = month;
        this.label = label;
        this.holidaysTxt = holidaysTxt;
    }

    public int getMonth() {
        return month;
    }

    public String getLabel() {
        return label;
    }

    public String getHolidaysTxt() {
        return holidaysTxt;
    }
}
