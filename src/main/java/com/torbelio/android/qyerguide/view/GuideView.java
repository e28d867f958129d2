/*
 * Shows one page of an introduction sequence: a main image, an overlay text image and, on the last
 * page, a start button, all inflated from view_guide. show loads the images from raw resources,
 * and startAnimation then either fades in the text or, on the last page, waits, moves and fades
 * the text before revealing the button with an upward animation. destroy detaches and recycles
 * both image drawables, and runs automatically when the view leaves its window.
 */
package com.torbelio.android.qyerguide.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidex.util.ImageUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

/**
 * 引导页的固定布局
 */
public class GuideView extends FrameLayout implements QaDimenConstant{

    private ImageView mIvMain;
    private ImageView mIvText;
    private ImageView mTvStart;
    /**
     * When true, the start button is used and startAnimation takes the delayed button path.
     */
    private boolean   mToStart   = false;// 是不是最后一张图
    /**
     * Target y for the text image, both in show and in the move animation.
     */
    private int       mMoveTop   = 0;
    private int       mDurationMillis   = 500;// 动画时长
    private int mStartOffsetMillis = 300;// 执行延时
    private int mMainImageResId;
    private int mTextResId;

    public GuideView(Context context, int mainImageResId, int textResId, boolean toStart) {
        super(context);
        mMainImageResId = mainImageResId;
        mTextResId = textResId;
        mToStart = toStart;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this view, so the ids are found
        // inside it.
        FrameLayout root = (FrameLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.view_guide, this);
        mIvMain = (ImageView) root.findViewById(R.id.ivBg);
        mIvText = (ImageView) root.findViewById(R.id.ivText);
        mTvStart = (ImageView) root.findViewById(R.id.tvStart);
    }

    public void show(boolean needText) {
        try {
            // The image is decoded from the raw resource stream on every call. Catching Throwable
            // also covers out-of-memory errors, leaving the main image empty instead of crashing.
            Drawable drawable = Drawable.createFromStream(getResources().openRawResource(mMainImageResId), "");
            mIvMain.setImageDrawable(drawable);
        } catch (Throwable e) {
            e.printStackTrace();
            // 加载图片失败(如内存不足)时不崩溃
        }

        // The text image is loaded outside the try, and only when an id above 0 was given.
        if (mTextResId > 0)
            mIvText.setImageDrawable(Drawable.createFromStream(getResources().openRawResource(mTextResId), ""));
        if (needText) {
            if (mToStart) {
                // With needText on the last page, the text is placed and the button shown at once,
                // without the animated path.
                mIvText.setY(mMoveTop);
                mTvStart.setVisibility(VISIBLE);
            }
            mIvText.setVisibility(View.VISIBLE);
        }
    }

    public void destroy() {
        try {
            if (mIvMain != null) {
                Drawable draw = mIvMain.getDrawable();
                // Each drawable is removed from its ImageView before it is recycled, so the view
                // does not draw a recycled image.
                mIvMain.setImageDrawable(null);
                ImageUtil.recycleDrawable(draw);
            }
            if (mIvText != null) {
                Drawable draw = mIvText.getDrawable();
                mIvText.setImageDrawable(null);
                ImageUtil.recycleDrawable(draw);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startButtonAnimation() {
        // The whole sequence begins mStartOffsetMillis (300 ms) after the call.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                // With a single value, the animator moves y from its current position to mMoveTop
                // over 500 ms.
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(mIvText, "y", mMoveTop);
                anim1.setDuration(mDurationMillis);
                anim1.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The button appears only after the text move finishes, then plays
                        // anim_guide_up.
                        mTvStart.setVisibility(VISIBLE);
                        mTvStart.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_guide_up));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                // The fade is started just before the move, and both use mDurationMillis, so they
                // run side by side.
                startTextAnimation();
                anim1.start();
            }
        }, mStartOffsetMillis);
    }

    private void startTextAnimation() {
        ViewUtil.showView(mIvText);
        // Alpha goes from 0 to 1 over mDurationMillis; onAnimationStart makes the image visible as
        // the fade begins.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mIvText, "alpha", 0f, 1f);
        anim2.setDuration(mDurationMillis);
        anim2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mIvText.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anim2.start();
    }

    public void startAnimation() {
        if (mToStart) {
            startButtonAnimation();
        } else {
            startTextAnimation();
        }
    }

    public void setStartClick(OnClickListener onClickListener) {
        // The button only becomes visible through show with needText on the last page, or after
        // the button animation ends.
        mTvStart.setOnClickListener(onClickListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Images are released before the normal detach work runs.
        destroy();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

}
