/*
 * Lays one calendar row out as equal-width columns and forwards cell clicks. Each CalendarCellView
 * added gets this row as its click listener. A click passes the cell's MonthCellDescriptor tag to
 * the listener set through setListener. Day cells are made at least as tall as they are wide, and
 * every child is then stretched to the row's height.
 */
package com.torbelio.android.library.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 月历中的一行(星期标题行或一周), 子 view 等宽排成一排; 日期格为正方形, 点击时把该格的
 * MonthCellDescriptor(格子的 tag)交给 MonthView.Listener。
 */
public class CalendarRowView extends ViewGroup implements View.OnClickListener {

    private MonthView.Listener mListener;

    public CalendarRowView(Context context) {
        super(context);
    }

    public CalendarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MonthView.Listener listener) {
        mListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only day cells become clickable; header TextViews are left alone.
        if (child instanceof CalendarCellView) {
            child.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A click does nothing while no listener is set, or when the cell's tag is not a
        // MonthCellDescriptor.
        if (mListener != null && v.getTag() instanceof MonthCellDescriptor) {
            mListener.handleClick((MonthCellDescriptor) v.getTag());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Math.max(1, …) avoids dividing by zero when the row has no children.
        int count = Math.max(1, getChildCount());
        // Integer division drops the remainder, e.g. 703 px over 7 children gives 100 px each and
        // leaves 3 px empty on the right.
        int cellWidth = width / count;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A day cell counts as at least cellWidth tall, so it is square unless its content is
            // taller. Header TextViews count only their own height.
            rowHeight = Math.max(rowHeight, child instanceof CalendarCellView ? Math.max(cellWidth, child.getMeasuredHeight()) : child.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            // The second pass gives every child the same exact height so the cells of the row line
            // up.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }
}
