/*
 * A round loading spinner: an ImageView that rotates without end, centred in this FrameLayout,
 * optionally over a fixed-size background view. initView builds the children and a fresh rotation
 * each time it runs; the attribute and size constructors call it, but the context-only constructor
 * does not, so that instance has no children and mAnim stays null. show, hide, startAnimation,
 * stopAnimation and the overridden setVisibility coordinate visibility with starting or cancelling
 * mAnim.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

/**
 * @brief 只包含顾享的loading加载的圈圈，圆形的，有背景的loading
 */
public class GuideLodingView extends FrameLayout implements QaDimenConstant{

    private ImageView mIvLoading;
    private Animation mAnim;
    private Context mContext;
    /**
     * Drawable id for the spinning icon; defaults to progress_big in both initialising
     * constructors.
     */
    private int mProgressResId;     //loading的图标
    /**
     * Background drawable id; only a value above 0 adds a background view, so the -1 default from
     * attributes means none.
     */
    private int mBgResId;

    private View mBgView;

    public GuideLodingView(Context context) {
        super(context);
        mContext = context;
    }

    public GuideLodingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GuideLodingView);
        // 属性下标: 0 背景资源, 1 loading图标资源, 2 图标宽高
        int size = a.getDimensionPixelSize(2, -100);
        mProgressResId = a.getResourceId(1, R.drawable.progress_big);
        mBgResId = a.getResourceId(0, -1);
        initView(size);
    }


    public GuideLodingView(Context context, int size) {
        super(context);
        mContext = context;
        mProgressResId = R.drawable.progress_big;
        mBgResId = R.drawable.ic_loading_bg;
        initView(size);
    }

    /**
     * 改变图片的同时继续显示
     *
     * @param progressResId loading的图标
     */
    public void setImageNotBg(int progressResId) {
        this.mProgressResId = progressResId;
        // The old icon and background are replaced, not stacked. -100 makes initView size the new
        // icon with WRAP_CONTENT.
        removeAllViews();
        initView(-100);
    }

    private void initView(int size) {
        mIvLoading = new ImageView(mContext);
        mIvLoading.setImageResource(mProgressResId);
        // One full turn about the icon's own centre (0.5 of its width and height), every 1500 ms,
        // repeating forever with linear speed, so it spins evenly.
        mAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(1500);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setInterpolator(new LinearInterpolator());
        mIvLoading.setAnimation(mAnim);


        int wh = LayoutParams.WRAP_CONTENT;
        // Example: size 48 gives a 48 by 48 px icon; -100 keeps WRAP_CONTENT.
        if (size != -100) {
            wh = size;
        }
        LayoutParams lpImg = new LayoutParams(
                wh, wh);
        lpImg.gravity = Gravity.CENTER;

        // The background is added before the icon so the FrameLayout draws it underneath. Its side
        // is 66 times DP_1_PX whatever the icon size.
        if (mBgResId > 0) {
            mBgView = new View(mContext);
            mBgView.setBackgroundResource(mBgResId);
            FrameLayout.LayoutParams lpBg = new FrameLayout.LayoutParams(66 * DP_1_PX, 66 * DP_1_PX);
            lpBg.gravity = Gravity.CENTER;
            addView(mBgView, lpBg);
        }
        addView(mIvLoading, lpImg);
    }

    @Override
    public void setVisibility(int visibility) {
        // Skipping the super call when the value is unchanged avoids a redundant visibility
        // change.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }

        if (visibility == View.VISIBLE) {
            // show only calls back into setVisibility while the view is INVISIBLE, and super has
            // already made it VISIBLE here, so this does not recurse.
            show();
        } else if (mAnim != null) {
            mAnim.start();
        }
    }

    public void show() {
        // Only INVISIBLE is switched to VISIBLE; a GONE view stays GONE.
        if (getVisibility() == View.INVISIBLE) {// 控件是INVISIBLE时无法显示loading动画
            setVisibility(View.VISIBLE);
        }
        if (mAnim != null) {
            // The hasStarted check keeps a running rotation from being restarted from 0 degrees.
            if (mAnim.hasStarted()) {
                return;
            }
            mAnim.start();
        }
    }

    public void hide() {
        if (mAnim != null && mAnim.hasStarted()) {
            mAnim.cancel();
        }

        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }
    
    public void startAnimation() {
        if (getVisibility() == View.INVISIBLE) {// 控件是INVISIBLE时无法显示loading动画
            setVisibility(View.VISIBLE);
        }
        if (mAnim != null) {
            if (mAnim.hasStarted()) {
                return;
            }
            mAnim.start();
        }
    }

    public void stopAnimation() {
        if (getVisibility() == View.INVISIBLE) {// 控件是INVISIBLE时无法显示loading动画
            setVisibility(View.VISIBLE);
        }
        if (mAnim != null && mAnim.hasStarted()) {
            mAnim.cancel();
        }
    }

}
