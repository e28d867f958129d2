/*
 * Splits the view's padded width evenly among the real pages and draws a filled bar one page wide.
 * The bar slides smoothly with the pager's scroll offset and is drawn in a single color.
 */
package com.androidex.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 每页等宽的一段下划线，随 ViewPager 滑动平移到当前页下方。
 */
public class UnderlinePageIndicator extends BasePageIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFF0000);
    }

    public void setSelectedColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // The bar always spans the full padded height; only its left and right edges depend on the
        // page.
        mLine.set(0, getPaddingTop(), 0, getHeight() - getPaddingBottom());
        // The modulo maps a loop pager's position onto a real page before computing the bar.
        computeLine(mCurrentPage % count, mPositionOffset, count, mLine);
        canvas.drawRect(mLine, mPaint);
    }

    /** 算出下划线的左右边界，写入 line 的 left、right */
    protected void computeLine(int position, float offset, int count, RectF line) {
        // For example, a width of 300 with no padding and 3 pages gives pageWidth 100. Position 1
        // with an offset of 0.5 then gives a bar from 150 to 250.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        line.left = getPaddingLeft() + pageWidth * (position + offset);
        line.right = line.left + pageWidth;
    }
}
