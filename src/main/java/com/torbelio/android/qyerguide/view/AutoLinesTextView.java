/*
 * Draws its own text up to a maxLines limit, ends the last shown line with three dots when the
 * text runs over, and places optional left and right icon bitmaps after the text. init captures
 * text size, paint, line spacing and maxLines from attributes, and onMeasure keeps mTextShowWidth
 * equal to the measured width. onDraw walks the layout's lines without calling the superclass, and
 * hands a running x position from the left-icon helper to the right-icon helper.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.androidex.util.DensityUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

public class AutoLinesTextView extends TextView implements QaDimenConstant {

	private String	mText;
	private float	mTextSize;
	private TextPaint	mPaint;
	private int		mLines;
	private float	mLineSpacingExtra;
	private float	mCharWidth;
	private float	mPointSize;
	private float	mTextShowWidth;
	private Bitmap	mLeftIcon;
	private Bitmap	mRightIcon;
	private int		mIconSize;
	private boolean	mIsHasBitmap;
	private int		mRaisedHeight;

	public void setLeftIconRes(int leftIconRes) {
		mLeftIcon = BitmapFactory.decodeResource(getResources(), leftIconRes);
		// mIconSize counts the icons present: 1 when either is set, 2 when both are. mIsHasBitmap
		// marks that at least one is set.
		if (mLeftIcon != null || mRightIcon != null) {
			mIconSize = 1;
			mIsHasBitmap = true;
		}
		if (mLeftIcon != null && mRightIcon != null) {
			mIconSize = 2;
			mIsHasBitmap = true;
		}
	}

	public void setRightIconRes(int rightIconRes) {
		mRightIcon = BitmapFactory.decodeResource(getResources(), rightIconRes);
		if (mLeftIcon != null || mRightIcon != null) {
			mIconSize = 1;
			mIsHasBitmap = true;
		}
		if (mLeftIcon != null && mRightIcon != null) {
			mIconSize = 2;
			mIsHasBitmap = true;
		}
	}

	public void setTextShowWidth(int textShowWidth) {
		// Also stores the width as the available text width, until the next onMeasure overwrites
		// it.
		setWidth((int) (mTextShowWidth = textShowWidth));
	}

	public AutoLinesTextView(Context context) {
		this(context, null);
	}

	public AutoLinesTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLinesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AutoLinesTextView);

			// Index 0 is the extra line spacing in dp, default 3, converted to pixels.
			mLineSpacingExtra = DensityUtil.dip2px(a.getInt(0, 3));
			a.recycle();

			mTextSize = getTextSize();
			int textColor = getCurrentTextColor();
			String namespace = "http://schemas.android.com/apk/res/android";
			// Reads android:maxLines from the raw attributes, default 1.
			mLines = attrs.getAttributeIntValue(namespace, "maxLines", 1);

			mPaint = getPaint();
			mPaint.setColor(textColor);

			// The width of a dot and of one wide character serve as the units for reserving room
			// for the dots and the icons.
			mPointSize = mPaint.measureText(".");
			mCharWidth = mPaint.measureText("穷");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mTextShowWidth = getMeasuredWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mText = getText().toString();
		if (TextUtils.isEmpty(mText)) {
			return;
		}
		StringBuffer textBuffer = new StringBuffer(mText);
		Layout textViewLayout = getLayout();
		int lineCount = getLineCount();
		// Draws at most min(mLines, lineCount) lines, taking each line's range from the TextView's
		// own layout.
		for (int i = 0; i < mLines && i < lineCount; i++) {
			int lineStart = textViewLayout.getLineStart(i);
			int lineEnd = textViewLayout.getLineEnd(i);
			String line = textBuffer.substring(lineStart, lineEnd);
			float lineWidth = mPaint.measureText(line);
			if (i == mLines - 1) {
				// Room reserved in wide-character widths: 0 with no icons, 2 with one icon, 3 with
				// both.
				int fixAddition = (mIsHasBitmap ? 1 : 0) + mIconSize;
				int offsetY;
				// The third line (index 2) gets no vertical nudge; every other last line is moved
				// down by DP_1_PX.
				if (i == 2) {
					offsetY = 0;
				} else {
					offsetY = DP_1_PX;
				}
				if (mTextShowWidth - lineWidth < mPointSize * 3 + mCharWidth * fixAddition) {// ...省略号规定显示3个英文.的空间不够
					lineEnd = lineEnd - 2;
					// Drops two characters plus fixAddition more before adding the dots, e.g. 4
					// characters with one icon.
					line = textBuffer.substring(lineStart, lineEnd - fixAddition) + "...";
					// Baseline is (i+1)*textSize + i*spacing + offset; for i=1, size 40, spacing
					// 9, offset 3 that is 92.
					canvas.drawText(line, 0, (i + 1) * mTextSize + i * mLineSpacingExtra + offsetY, mPaint);
				} else {
					// The line fits, so the dots are added only when the layout has more lines
					// than are shown.
					if (lineCount > mLines) {
						line = line + "...";
					}
					canvas.drawText(line, 0, (i + 1) * mTextSize + i * mLineSpacingExtra + offsetY, mPaint);
				}
				if (mIsHasBitmap) {
					// Re-measured so the icons start right after the dots or the trimmed text.
					lineWidth = mPaint.measureText(line);
					float nextLoaction = drawTopBitmap(canvas, lineWidth, mCharWidth, i, 0);
					drawDisgetBitmap(canvas, nextLoaction, mCharWidth, i, 0);
				}
			} else {
				// Earlier lines add the spacing only once, for any line after the first, unlike
				// the last-line formula.
				canvas.drawText(line, 0, (i + 1) * mTextSize + (i == 0 ? 0 : mLineSpacingExtra), mPaint);
				// On earlier lines icons are drawn only when the whole text is a single line.
				if (mIsHasBitmap && lineCount == 1) {
					int lineNum = i;
					// Less than one character width is left, so the icons move to the next row at
					// x = 0 and the view grows to hold that row.
					if (mTextShowWidth - lineWidth < mCharWidth) {// 一行的情况 如果字符换行了
						lineNum = i + 1;
						int raisedHeight = (int) ((lineNum + 1) * (mTextSize + DP_1_PX) + 2 * mLineSpacingExtra);
						// setHeight is called only when the height changes, so redraws do not
						// request a new layout every time.
						if (raisedHeight != mRaisedHeight) {
							mRaisedHeight = raisedHeight;
							setHeight(raisedHeight);
						}
						lineWidth = 0;
					}
					float nextLoaction = drawTopBitmap(canvas, lineWidth, mCharWidth, lineNum, -DP_1_PX);
					drawDisgetBitmap(canvas, nextLoaction, mCharWidth, lineNum, lineNum != 1 ? -DP_1_PX * 4 : -DP_1_PX);
				}
			}
		}
	}

	/**
	 * Draws the left icon at x = width and y = line*textSize + spacing + offset. It returns the x
	 * for the next icon, moved past one character width plus 3*DP_1_PX, or unchanged when there is
	 * no left icon.
	 */
	private float drawTopBitmap(Canvas canvas, float width, float charWidth, int line, int offset) {
		float nextLoaction = width;
		if (mLeftIcon != null) {
			canvas.drawBitmap(mLeftIcon, nextLoaction, line * mTextSize + mLineSpacingExtra + offset, mPaint);
			nextLoaction += charWidth + DP_1_PX * 3;
		}
		return nextLoaction;
	}

	private void drawDisgetBitmap(Canvas canvas, float width, float charWidth, int line, int offset) {
		float nextLoaction = width;
		if (mRightIcon != null) {
			canvas.drawBitmap(mRightIcon, nextLoaction, line * mTextSize + mLineSpacingExtra + offset, mPaint);
		}
	}
}
