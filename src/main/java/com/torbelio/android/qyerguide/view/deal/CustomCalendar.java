/*
 * Builds one month's departure-date grid in code. The constructor creates a header (previous
 * arrow, title, next arrow), a weekday row and six rows of seven DayCellForCustomCalendar cells,
 * all once. setCalendarDate refills those cells for a given month. It indexes categories by a
 * year-month-day number, then walks a Calendar one day at a time from the Sunday on or before the
 * 1st. Cell clicks go to CustomControlDelegate with ACTION_DAY_CLICK. Arrow clicks pass the arrow
 * view to OnWidgetViewClickListener, and its id (preMonth or nextMonth) tells the two apart. Both
 * listeners are read at click time.
 */
package com.torbelio.android.qyerguide.view.deal;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.DepartureDateCategory;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 一个月的出发日期日历: 顶部为上月/年月/下月, 下面是星期行和最多 6 行日期格(DayCellForCustomCalendar)。
 * 点击日期通过 CustomControlDelegate 回调(ACTION_DAY_CLICK), 点击上月/下月回调 OnWidgetViewClickListener。
 */
public class CustomCalendar extends LinearLayout implements QaDimenConstant {

    public enum ACTION {
        ACTION_DAY_CLICK
    }

    public interface OnWidgetViewClickListener {
        void onWidgetViewClick(View v);
    }

    public static final int isPresentMonth_FontColor = 0xff323232;
    public static final int unPresentMonth_FontColor = 0xffcccccc;
    public static final int Calendar_DayBgColor = Color.WHITE;
    public static final int Calendar_PressedDayBgColor = 0xfffff1ee;
    public static final int Calendar_UnSaleDayBgColor = 0xfff5f5f5;
    public static final int Calendar_PriceFontColor = 0xffff5a3c;
    public static final int Calendar_SaleOutFontColor = 0xff999999;
    public static final int Calendar_SurplusNumFontColor = 0xff40c895;

    /**
     * The week starts on Sunday to match the grid, whose first column is the Sunday found in
     * setCalendarDate.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView mTvTitle;
    /**
     * Six rows of seven (42 cells) cover any month. A 31-day month whose 1st is a Saturday needs 6
     * + 31 = 37 cells, which is six rows.
     */
    private final LinearLayout[] mWeekRows = new LinearLayout[6];
    private final DayCellForCustomCalendar[] mCells = new DayCellForCustomCalendar[42];
    private CustomControlDelegate mDelegate;
    private OnWidgetViewClickListener mWidgetListener;

    /** index/size: 本月在全部月份中的位置, 首月没有"上月", 末月没有"下月" */
    public CustomCalendar(Context context, int cellWidth, int cellHeight, int index, int size) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // The same listener serves both arrows. It stays attached even when the disabled icon is
        // shown, so clicks on the first or last month are still forwarded.
        OnClickListener arrowClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWidgetListener != null) {
                    mWidgetListener.onWidgetViewClick(v);
                }
            }
        };
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // For size 3, index 0 shows a disabled left arrow and index 2 a disabled right arrow. For
        // size 1, both are disabled.
        ImageView pre = arrow(context, R.id.preMonth, index <= 0 ? R.drawable.ic_arrow_left_disable : R.drawable.pre_day_action_bar_selector, arrowClick);
        ImageView next = arrow(context, R.id.nextMonth, index >= size - 1 ? R.drawable.ic_arrow_right_disable : R.drawable.next_day_action_bar_selector, arrowClick);
        mTvTitle = new TextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(isPresentMonth_FontColor);
        mTvTitle.setTextSize(16);
        header.addView(pre, new LayoutParams(DP_40_PX, DP_40_PX));
        // With weight 1 and width 0, the title takes all the width left between the two 40dp
        // arrows.
        header.addView(mTvTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next, new LayoutParams(DP_40_PX, DP_40_PX));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        for (String day : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(day);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(unPresentMonth_FontColor);
            tv.setTextSize(12);
            // The labels use cellWidth so the weekday columns line up with the cells below.
            week.addView(tv, new LayoutParams(cellWidth, DP_30_PX));
        }
        addView(week);

        // One listener serves all 42 cells, and mDelegate is read at click time, so setDelegate
        // can come later.
        DayCellForCustomCalendar.OnItemClick cellClick = new DayCellForCustomCalendar.OnItemClick() {
            @Override
            public void OnClick(DayCellForCustomCalendar v) {
                if (mDelegate != null) {
                    mDelegate.customControlOnAction(v, ACTION.ACTION_DAY_CLICK);
                }
            }
        };
        for (int row = 0; row < 6; row++) {
            mWeekRows[row] = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                DayCellForCustomCalendar cell = new DayCellForCustomCalendar(context, cellWidth, cellHeight);
                cell.setItemClick(cellClick);
                // Cells are stored row-major (row × 7 + col), the same order setCalendarDate walks
                // the days.
                mCells[row * 7 + col] = cell;
                mWeekRows[row].addView(cell);
            }
            addView(mWeekRows[row]);
        }
    }

    private static ImageView arrow(Context context, int id, int resId, OnClickListener click) {
        ImageView iv = new ImageView(context);
        iv.setId(id);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setImageResource(resId);
        iv.setOnClickListener(click);
        return iv;
    }

    public void setDelegate(CustomControlDelegate delegate) {
        mDelegate = delegate;
    }

    public void setOnWidgetViewClickListener(OnWidgetViewClickListener listener) {
        mWidgetListener = listener;
    }

    /**
     * 显示 year 年 month(1-12)月, 日期格从该月第一天所在周的周日开始; categories 中日期(当月几号)
     * 对上的格子显示价格和余位, 并记下所在年月。
     */
    public void setCalendarDate(ArrayList<DepartureDateCategory> categories, int year, int month) {
        // month is 1-based here and shown as given.
        mTvTitle.setText(year + "年" + month + "月");
        SparseArray<DepartureDateCategory> byDate = new SparseArray<DepartureDateCategory>();
        for (int i = 0; categories != null && i < categories.size(); i++) {
            DepartureDateCategory category = categories.get(i);
            try {
                // The key is year × 10000 + month × 100 + day; for month 3, day "7" adds 307. A
                // day that fails to parse throws before setYearShow, so that entry gets no year or
                // month. A repeated day replaces the earlier entry in the map.
                byDate.put(year * 10000 + month * 100 + Integer.parseInt(category.getDate().trim()), category);
                category.setYearShow(String.valueOf(year));
                category.setMonthShow(String.valueOf(month));
            } catch (NumberFormatException ignored) {
                // 日期格式不对的条目不显示
            }
        }
        Calendar cal = Calendar.getInstance();
        // clear() resets every field, including the time of day, so only the date set next affects
        // the arithmetic.
        cal.clear();
        // Calendar months are 0-based, so month 3 is passed as 2.
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Adding 1 − dow steps back to that
        // week's Sunday. If the 1st is a Wednesday (4), it moves back 3 days into the previous
        // month; if the 1st is a Sunday, it adds 0.
        cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < mCells.length; i++) {
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH);
            int d = cal.get(Calendar.DATE);
            // The lookup adds 1 because Calendar's month is 0-based. Every key was built with the
            // shown month, so cells from the neighbouring months never find a category.
            DepartureDateCategory category = byDate.get(y * 10000 + (m + 1) * 100 + d);
            // Cells without data get a new empty DepartureDateCategory, and the last argument
            // marks whether real data exists. month − 1 is passed so the cell can compare its own
            // 0-based month with the shown one.
            mCells[i].setData(category == null ? new DepartureDateCategory() : category, y, m, d,
                    cal.get(Calendar.DAY_OF_WEEK), month - 1, category != null);
            // This clears any pressed state left over from the month shown before.
            mCells[i].setbTouchedDown(false);
            mCells[i].invalidate();
            // Checked at each row's Sunday; row 0 is always shown. For a 30-day month starting on
            // a Sunday, row 4 starts at day 29 and stays visible, while row 5 starts at cell 35,
            // in the next month, and is hidden.
            if (i % 7 == 0) {
                // 整行都在下个月时隐藏该行
                mWeekRows[i / 7].setVisibility(i > 0 && m != month - 1 ? GONE : VISIBLE);
            }
            // Stepping one day after each cell makes the 42 cells cover 42 consecutive dates.
            cal.add(Calendar.DATE, 1);
        }
    }
}
