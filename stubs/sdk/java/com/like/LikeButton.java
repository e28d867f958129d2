// Stand-in for LikeButton (com.github.jd-alexander:LikeButton, not served by any registry): a heart that toggles
// liked state on click and reports it to OnLikeListener, with a count text beside it and a "+1" pop.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LikeButton extends LinearLayout implements View.OnClickListener {
    private static final int LIKED_COLOR = 0xFFFF4B4B;
    private static final int UNLIKED_COLOR = 0xFF9E9E9E;

    private final Heart mHeart;
    private final TextView mNumText;
    private OnLikeListener mListener;
    private boolean mLiked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mHeart = new Heart(context);
        addView(mHeart, new LayoutParams(size, size));
        mNumText = new TextView(context);
        mNumText.setTextSize(12);
        mNumText.setTextColor(UNLIKED_COLOR);
        addView(mNumText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        // No burst animation plays on a click in this stub, unlike LikeButton, which animates its
        // icon with a circle and dots when liked.
        setLiked(!mLiked);
        if (mListener != null) {
            if (mLiked) {
                mListener.liked(this, true);
            } else {
                mListener.unLiked(this);
            }
        }
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
        mNumText.setTextColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        mHeart.invalidate();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    public TextView getNumTextView() {
        return mNumText;
    }

    public void setNumText(String text) {
        mNumText.setText(text);
    }

    /** Pops a "+1" that rises from the heart and fades out. */
    public void showGoodView() {
        final TextView plusOne = new TextView(getContext());
        plusOne.setText("+1");
        plusOne.setTextSize(12);
        plusOne.setTextColor(LIKED_COLOR);
        plusOne.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int left = mHeart.getLeft() + (mHeart.getWidth() - plusOne.getMeasuredWidth()) / 2;
        plusOne.layout(left, mHeart.getTop(), left + plusOne.getMeasuredWidth(),
                mHeart.getTop() + plusOne.getMeasuredHeight());
        getOverlay().add(plusOne);
        plusOne.animate().translationY(-mHeart.getHeight()).alpha(0f).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                getOverlay().remove(plusOne);
            }
        }).start();
    }

    private class Heart extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        Heart(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight(), stroke = w / 12f;
            mPath.reset();
            mPath.moveTo(w / 2, h * 0.9f);
            mPath.cubicTo(-w * 0.1f, h * 0.45f, w * 0.2f, -h * 0.05f, w / 2, h * 0.28f);
            mPath.cubicTo(w * 0.8f, -h * 0.05f, w * 1.1f, h * 0.45f, w / 2, h * 0.9f);
            mPath.close();
            mPaint.setStyle(mLiked ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(mLiked ? LIKED_COLOR : UNLIKED_COLOR);
            canvas.save();
            canvas.scale(1 - 2 * stroke / w, 1 - 2 * stroke / h, w / 2, h / 2);
            canvas.drawPath(mPath, mPaint);
            canvas.restore();
        }
    }
}
