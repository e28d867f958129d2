/*
 * Draws a ring progress indicator inside the padded content box. It draws a faint full circle,
 * then a coloured arc from the top, clockwise, for mProgress out of MAX, then the percentage
 * centred in the ring. setProgress clamps the value and redraws only when it changes. onDraw works
 * out all geometry from the current size and density each time, and reuses one Paint and one
 * RectF.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条: 灰色底环上画出绿色进度弧(从 12 点钟方向顺时针), 中间为百分比
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0..100, 超出时取边界值 */
    public void setProgress(int progress) {
        // Out-of-range values are clamped first: 150 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(MAX, progress));
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 2 * density;
        // Half the smaller content side, minus half the stroke, keeps the ring inside the box.
        // With 100×80 content at density 2, stroke = 4 and radius = 40 − 2 = 38.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - stroke / 2;
        // Padding that leaves no room gives a radius of zero or less, and nothing is drawn.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0x33000000);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setColor(0xff40c895);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 starts at 12 o'clock, because 0 degrees is 3 o'clock. The sweep is 360 × progress /
        // 100, so 25 gives 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);

        String text = mProgress + "%";
        // The shared Paint is switched to FILL for the text. onDraw sets STROKE again at its
        // start.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(radius * 0.6f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moving the baseline down by half of (ascent + descent) centres the glyphs vertically on
        // cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
