/*
 * Describes one day of the month grid. The date, the value and the display flags are fixed at
 * construction; the holiday text, status and resource ids are set afterwards through setHoliday.
 * CalendarRowView hands this object, taken from a cell's tag, to the click listener.
 */
package com.torbelio.android.library.calendar;

import java.util.Date;

/** 月历中一天的描述: 日期、显示状态(本月、今天、可选、选中、高亮、区间位置)和节假日信息 */
public class MonthCellDescriptor {

    /** 在选中区间中的位置 */
    public enum RangeState {
        /**
         * FIRST and LAST mark the two ends of a selected span and MIDDLE the days between them.
         * NONE is for days outside the span.
         */
        NONE, FIRST, MIDDLE, LAST
    }

    private final Date mDate;
    private final int value;
    private final boolean isCurrentMonth;
    private final boolean isToday;
    private final boolean isSelectable;
    private final boolean isSelected;
    private final boolean isHighlighted;
    private final RangeState rangeState;
    /**
     * The holiday fields are the only mutable state. They stay null and 0 until setHoliday runs.
     */
    private String holidayDescribe;
    private int holidayStatus;
    private String holidayStatusText;
    /**
     * These hold resource ids, not resolved drawables or colors.
     */
    private int holidayTextBg;
    private int holidayTextColor;

    /**
     * The parameter order differs from the field order: selectable and selected come before today.
     * Callers passing the boolean flags by position must follow this order.
     */
    public MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected, boolean today,
                               boolean highlighted, int value, RangeState rangeState) {
        this.mDate = date;
        this.isCurrentMonth = currentMonth;
        this.isSelectable = selectable;
        this.isSelected = selected;
        this.isToday = today;
        this.isHighlighted = highlighted;
        this.value = value;
        this.rangeState = rangeState;
    }

    /** status > 0 时显示状态角标 text, 背景为 bgResId, 文字颜色为 colorResId; describe 显示在日期下方 */
    public void setHoliday(String describe, int status, String text, int bgResId, int colorResId) {
        // Replaces all five holiday fields together, so passing null and 0 clears them.
        this.holidayDescribe = describe;
        this.holidayStatus = status;
        this.holidayStatusText = text;
        this.holidayTextBg = bgResId;
        this.holidayTextColor = colorResId;
    }

    public Date getMDate() {
        return mDate;
    }

    public int getValue() {
        return value;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public RangeState getRangeState() {
        return rangeState;
    }

    public String getHolidayDescribe() {
        return holidayDescribe;
    }

    public int getHolidayStatus() {
        return holidayStatus;
    }

    public String getHolidayStatusText() {
        return holidayStatusText;
    }

    public int getHolidayTextBg() {
        return holidayTextBg;
    }

    public int getHolidayTextColor() {
        return holidayTextColor;
    }
}
