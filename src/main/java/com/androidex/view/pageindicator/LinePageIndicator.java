/*
 * Draws one short horizontal line per real page, centered in the view. The line for the current
 * page is opaque white and the others are semi-transparent white. Line length, gap and stroke
 * width are set in dp when the view is created.
 */
package com.androidex.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 每页一段横线的指示器，当前页的线为实色，其余半透明，整体居中。
 */
public class LinePageIndicator extends BasePageIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private float mGapWidth;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The line length is fixed at 12dp; only the gap has a setter.
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        mPaint.setStrokeWidth(2 * density);
    }

    /** 线之间的间距(px) */
    public void setGapWidth(int gapWidth) {
        mGapWidth = gapWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // The modulo maps a loop pager's position onto its real pages.
        int selected = mCurrentPage % count;
        // For example, 3 lines at density 1 take 3×12 + 2×4 = 44 px.
        float total = count * mLineWidth + (count - 1) * mGapWidth;
        // The row is centered in the width left after padding. If the row is wider than that
        // space, left becomes negative.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Colors are ARGB; 0x88 alpha makes the other lines about half transparent.
            mPaint.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            float x = left + i * (mLineWidth + mGapWidth);
            canvas.drawLine(x, y, x + mLineWidth, y, mPaint);
        }
    }
}
