/*
 * Creates view animations for floating controls: a centered scale pop-in, and vertical slides
 * measured in the view's own height.
 */
package com.torbelio.android.qyerguide.utils;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 浮动控件的动画
 */
public class QaAnimUtil {

    /** 从中心放大弹出 */
    public static Animation getFloatViewScaleShowAnim() {
        // Scales from 0 to full size about the view's center. The overshoot interpolator briefly
        // passes full size before settling, over 300 ms.
        ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setInterpolator(new OvershootInterpolator());
        return anim;
    }

    /** 从底部滑入 */
    public static Animation getFloatViewBottomSlideInAnim() {
        return slide(1f, 0f);
    }

    /** 向底部滑出, 结束后停在滑出位置 */
    public static Animation getFloatViewBottomSlideOutAnim() {
        Animation anim = slide(0f, 1f);
        anim.setFillAfter(true);
        return anim;
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(250);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }
}
