/*
 * Lays out a month grid as a vertical stack of CalendarRowView rows, each given the full width,
 * and draws divider lines over them. Row 0 holds the weekday headers and rows 1-6 the weeks.
 * setNumRows limits how many week rows are measured, placed and outlined; rows beyond it get zero
 * bounds. The styling setters reach the day cells through cells(), which collects each
 * CalendarCellView from row 1 on, so they affect only cells that exist when they are called.
 */
package com.torbelio.android.library.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 月历网格: 第 0 行为星期标题(7 个 TextView), 第 1-6 行为周(各 7 个 CalendarCellView), 行间和列间画分割线。
 * 布局中没有写出这些行时在加载后自动生成。
 */
public class CalendarGridView extends ViewGroup {

    private final Paint mDividerPaint = new Paint();
    /**
     * Number of week rows shown. Child indexes above it are skipped in measuring, layout and
     * drawing, e.g. 5 shows the header plus rows 1-5.
     */
    private int mNumRows = 6;

    public CalendarGridView(Context context) {
        this(context, null);
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Color 0 means no dividers: dispatchDraw returns early until setDividerColor gives a
        // non-zero color.
        mDividerPaint.setColor(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A layout that already supplies rows keeps them. Rows are built here only when the view
        // was inflated empty.
        if (getChildCount() > 0) {
            return;
        }
        Context context = getContext();
        // row <= 6 makes seven rows: the header row plus six week rows.
        for (int row = 0; row <= 6; row++) {
            CalendarRowView rowView = new CalendarRowView(context);
            for (int col = 0; col < 7; col++) {
                if (row == 0) {
                    TextView header = new TextView(context);
                    header.setGravity(Gravity.CENTER);
                    header.setTextSize(12);
                    rowView.addView(header);
                } else {
                    rowView.addView(new CalendarCellView(context));
                }
            }
            addView(rowView);
        }
    }

    /** 显示前 numRows 周 */
    public void setNumRows(int numRows) {
        if (mNumRows != numRows) {
            mNumRows = numRows;
            requestLayout();
        }
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setDayBackground(int resId) {
        for (CalendarCellView cell : cells()) {
            cell.setBackgroundResource(resId);
        }
    }

    public void setDayTextColor(int resId) {
        for (CalendarCellView cell : cells()) {
            // Loads the color state list from the resource id, so each cell's day text can change
            // color with the cell's state.
            cell.getDayOfMonthTextView().setTextColor(getResources().getColorStateList(resId, null));
        }
    }

    public void setDayViewAdapter(DayViewAdapter adapter) {
        for (CalendarCellView cell : cells()) {
            // The adapter is applied once to each cell that exists now.
            adapter.makeCellView(cell);
        }
    }

    public void setDisplayHeader(boolean displayHeader) {
        // Child 0 must be the header row. A GONE header also takes no height, since onMeasure and
        // onLayout skip GONE rows.
        getChildAt(0).setVisibility(displayHeader ? VISIBLE : GONE);
    }

    public void setHeaderTextColor(int color) {
        ViewGroup header = (ViewGroup) getChildAt(0);
        for (int i = 0; i < header.getChildCount(); i++) {
            ((TextView) header.getChildAt(i)).setTextColor(color);
        }
    }

    public void setTypeface(Typeface typeface) {
        for (CalendarCellView cell : cells()) {
            cell.setTypeface(typeface);
        }
    }

    /**
     * Starts at 1 to skip the header row. Children that are not CalendarCellView are left out.
     */
    private List<CalendarCellView> cells() {
        List<CalendarCellView> cells = new ArrayList<CalendarCellView>();
        for (int row = 1; row < getChildCount(); row++) {
            ViewGroup rowView = (ViewGroup) getChildAt(row);
            for (int i = 0; i < rowView.getChildCount(); i++) {
                if (rowView.getChildAt(i) instanceof CalendarCellView) {
                    cells.add((CalendarCellView) rowView.getChildAt(i));
                }
            }
        }
        return cells;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // The test is i > mNumRows, not >=, because index 0 is the header. With mNumRows 5,
            // rows 0-5 are measured and row 6 is skipped.
            if (row.getVisibility() == GONE || i > mNumRows) {
                continue;
            }
            // Each row gets exactly the full width and picks its own height. The grid height is
            // the sum of those heights.
            row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        // resolveSize fits the summed height to the parent's limit, e.g. a sum of 600 in an
        // AT_MOST 500 spec gives 500.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row.getVisibility() == GONE || i > mNumRows) {
                // Skipped rows get empty bounds, so they neither show nor keep their old position.
                row.layout(0, 0, 0, 0);
                continue;
            }
            // Rows are stacked from the top in child order, each at its measured height.
            row.layout(0, top, row.getMeasuredWidth(), top + row.getMeasuredHeight());
            top += row.getMeasuredHeight();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDividerPaint.getColor() == 0) {
            return;
        }
        // Starts at 1, so no line is drawn above the header row; only each shown week row gets a
        // top line.
        for (int i = 1; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row.getVisibility() == GONE || i > mNumRows) {
                continue;
            }
            canvas.drawLine(0, row.getTop(), getWidth(), row.getTop(), mDividerPaint);
            for (int c = 1; c < 7; c++) {
                // Draws six inner vertical lines at sevenths of the width, e.g. a width of 700
                // gives x = 100, 200, ..., 600. The outer edges get no line.
                float x = getWidth() * c / 7f;
                canvas.drawLine(x, row.getTop(), x, row.getBottom(), mDividerPaint);
            }
        }
    }
}
