/*
 * A vertical letter index bar. The size of mLetters sets the wanted height (16dp per letter), and
 * the letters are drawn evenly across the actual content height. A touch maps its y to a letter
 * index. Down and move events show a translucent background and highlight that letter in white.
 * The listener is told only when the index changes. mChoose is shared by drawing and touch
 * handling. It is reset to -1 on up, on cancel and in setCharArray.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引条: 竖排画出字母, 手指按下或滑过时回报所在的字母, 按下期间显示浅色背景
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextColor;
    private List<String> mLetters = new ArrayList<String>();
    private OnTouchingLetterChangedListener mListener;
    private int mChoose = -1;

    /** textColorRes: 字母颜色资源 */
    public SideBar(Context context, int textColorRes) {
        super(context);
        // The colour is resolved once here, so later theme or resource changes don't affect it.
        mTextColor = context.getResources().getColor(textColorRes);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCharArray(ArrayList<String> letters) {
        // The caller's list is stored, not copied; null becomes an empty list, so mLetters is
        // never null.
        mLetters = letters == null ? new ArrayList<String>() : letters;
        mChoose = -1;
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    /** 每个字母占 16dp 高 */
    private float getItemHeight() {
        // For example, at density 3 each letter wants 48px.
        return 16 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height is letters × item height + padding. 26 letters at 48px give 1248 +
        // padding. resolveSize then limits this to what the parent allows.
        int wanted = (int) (getItemHeight() * mLetters.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.isEmpty()) {
            return;
        }
        // Drawing uses the real row height, which may be less than 16dp when the parent limited
        // the measured height.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mLetters.size();
        // Text is 75% of the row height or the view width, whichever is smaller, so wide letters
        // stay inside a narrow bar.
        mPaint.setTextSize(Math.min(itemHeight, getWidth()) * 0.75f);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? Color.WHITE : mTextColor);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            canvas.drawText(mLetters.get(i), getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no letters lets the touch go to views underneath.
        if (mLetters.isEmpty()) {
            return false;
        }
        int action = event.getAction();
        // getAction is compared whole, so any action other than up or cancel is handled as a press
        // or move.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            mChoose = -1;
            invalidate();
            return true;
        }
        setBackgroundColor(0x22000000);
        // y is scaled over the content height. With height 1000, no padding and 26 letters, y =
        // 500 gives 0.5 × 26 = 13. The clamp on the next line handles touches above or below the
        // content.
        int index = (int) ((event.getY() - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom()) * mLetters.size());
        index = Math.max(0, Math.min(mLetters.size() - 1, index));
        // Moving within the same letter sends no repeated callbacks.
        if (index != mChoose) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mLetters.get(index));
            }
            invalidate();
        }
        return true;
    }
}
