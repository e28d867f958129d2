/*
 * Draws one calendar day as a frame. A vertical column that fills the cell holds the day number
 * over a single-line description, and a small status label sits as a sibling above it. Each state
 * setter stores its flag and then calls updateLook, which recomputes the whole appearance from all
 * five states, so the setters can be called in any order and repeating a call changes nothing.
 * Text, colors and status content are left to callers, who reach the inner views through the
 * getters.
 */
package com.torbelio.android.library.calendar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 月历中的一格: 日期数字、下方的节日说明、右上角的状态角标。
 * 今天加粗, 高亮的日期加下划线, 不可选的日期变淡, 区间中段盖一层浅色。
 */
public class CalendarCellView extends FrameLayout {

    private final LinearLayout mLlHoliday;
    private final TextView mDayOfMonth;
    private final TextView mDayDescribe;
    private final TextView mHolidayStatus;
    /**
     * Both default to true, which matches the full opacity a new view has before any setter runs.
     */
    private boolean mSelectable = true;
    private boolean mCurrentMonth = true;
    private boolean mToday;
    private boolean mHighlighted;
    /**
     * Never null, because setRangeState maps null to NONE.
     */
    private MonthCellDescriptor.RangeState mRangeState = MonthCellDescriptor.RangeState.NONE;

    public CalendarCellView(Context context) {
        this(context, null);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLlHoliday = new LinearLayout(context);
        mLlHoliday.setOrientation(LinearLayout.VERTICAL);
        mLlHoliday.setGravity(Gravity.CENTER);
        mDayOfMonth = new TextView(context);
        mDayOfMonth.setGravity(Gravity.CENTER);
        mDayOfMonth.setTextSize(16);
        mDayDescribe = new TextView(context);
        mDayDescribe.setGravity(Gravity.CENTER);
        mDayDescribe.setTextSize(10);
        mDayDescribe.setSingleLine();
        mLlHoliday.addView(mDayOfMonth);
        mLlHoliday.addView(mDayDescribe);
        // Added first, so the status label added next draws on top of it.
        addView(mLlHoliday, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHolidayStatus = new TextView(context);
        mHolidayStatus.setTextSize(9);
        // Wrap-content size with TOP|END gravity pins the label into the top corner on the end
        // side, which is the right in left-to-right layouts.
        addView(mHolidayStatus, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Callers set the day number's text and color through this view; this class sets only its
     * size, gravity, style and underline.
     */
    public TextView getDayOfMonthTextView() {
        return mDayOfMonth;
    }

    public TextView getTvDayDescribe() {
        return mDayDescribe;
    }

    public TextView getDayHolidayStatuTextView() {
        return mHolidayStatus;
    }

    public LinearLayout getLlHoliday() {
        return mLlHoliday;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
        updateLook();
    }

    public void setCurrentMonth(boolean currentMonth) {
        mCurrentMonth = currentMonth;
        updateLook();
    }

    public void setToday(boolean today) {
        mToday = today;
        updateLook();
    }

    public void setHighlighted(boolean highlighted) {
        mHighlighted = highlighted;
        updateLook();
    }

    public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
        mRangeState = rangeState == null ? MonthCellDescriptor.RangeState.NONE : rangeState;
        updateLook();
    }

    /** 设置日期和说明文字的字体 */
    public void setTypeface(Typeface typeface) {
        // This replaces the style that updateLook applied, so today's bold returns only when a
        // state setter next runs updateLook.
        mDayOfMonth.setTypeface(typeface);
        mDayDescribe.setTypeface(typeface);
    }

    private void updateLook() {
        // Resets the current typeface to NORMAL first, then passes BOLD only for today as the
        // style argument; setTypeface(tf, style) fakes bold through the paint when the typeface
        // has no bold face.
        mDayOfMonth.setTypeface(Typeface.create(mDayOfMonth.getTypeface(), Typeface.NORMAL), mToday ? Typeface.BOLD : Typeface.NORMAL);
        int flags = mDayOfMonth.getPaintFlags();
        // Toggles only the underline bit, so other flags survive; for example, flags 0x1
        // (anti-alias) become 0x9 when highlighted, since UNDERLINE_TEXT_FLAG is 0x8.
        mDayOfMonth.setPaintFlags(mHighlighted ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
        // Dims only the number and description, not the status label, which sits outside
        // mLlHoliday; a day that is not selectable or lies in another month draws at 40% opacity.
        mLlHoliday.setAlpha(mSelectable && mCurrentMonth ? 1f : 0.4f);
        // The range tint lies over the cell, so the grid's day background stays.
        setForeground(mRangeState == MonthCellDescriptor.RangeState.MIDDLE ? new ColorDrawable(0x2240c895) : null);
    }
}
