/*
 * Fades an activity's title bar in from fully transparent. The constructor makes the status bar
 * translucent, backs the title view with a color drawable at alpha 0, and makes the title texts
 * transparent white. Callers then pass alpha values to exchangeAlpha, which clamps each one and
 * applies it to the background drawable and to both texts so they fade together. setText fills the
 * main title and, when a sub title view was given, the sub title.
 */
package com.torbelio.android.qyerguide.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidex.activity.ExActivity;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaViewUtil;

public class CoverTitleWidget {

    private TextView     mTitleMainTextView;
    private TextView     mTitleSubTextView;

    private Drawable     mBtmDrawable;
    /**
     * Last alpha applied to the drawable and texts. It starts at 0 to match the constructor, so a
     * first exchangeAlpha(0) returns false.
     */
    private int          mBtmDrawableAlpha = 0;

    public CoverTitleWidget(ExActivity activity, int resColor, TextView titleMaintextView, TextView titleSubtextView) {
        View titleView = activity.getTitleView();

        mTitleMainTextView = titleMaintextView;
        mTitleSubTextView = titleSubtextView;

        activity.setStatusBarTranslucent(true, false);
        // On API levels above 19 the bar grows by the status bar height, and that same amount goes
        // into top padding, so the text area keeps its old height. For example, a 48px bar with a
        // 24px status bar becomes 72px tall with 24px of top padding.
        boolean isDevice = Build.VERSION.SDK_INT > 19;

        mBtmDrawable = new ColorDrawable(activity.getResources().getColor(resColor));
        mBtmDrawable.setAlpha(0);
        titleView.setBackgroundDrawable(mBtmDrawable);

        if (isDevice) {
            int statusHeight = DeviceUtil.getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            // This changes the existing layout params in place, so the title view must already
            // have params when the constructor runs.
            layoutParams.height += statusHeight;
            titleView.setPadding(0, statusHeight, 0, 0);
        }

        setTextColor(Color.argb(0, 255, 255, 255));
    }

    public CoverTitleWidget(ExActivity activity, TextView titleMaintextView) {
        this(activity, titleMaintextView, null);
    }

    public CoverTitleWidget(ExActivity activity, TextView titleMaintextView, TextView titleSubtextView) {
        this(activity, R.color.qa_bg_title_bar_main, titleMaintextView, titleSubtextView);
    }

    /**
     * Clamps the value to 0..255, so -30 becomes 0 and 300 becomes 255. It returns false when the
     * clamped value equals the last one applied, and true after updating the drawable and both
     * text colors.
     */
    public boolean exchangeAlpha(int alpha) {
        LogMgr.i("CoverTitleWidget", " alpha = " + alpha);
        if (alpha < 0) {
            alpha = 0;
        }else if (alpha > 255){
            alpha = 255;
        }
        if (mBtmDrawableAlpha == alpha) {return false;}

        mBtmDrawable.setAlpha(alpha);
        setTextColor(Color.argb(alpha, 255, 255, 255));
        mBtmDrawableAlpha = alpha;
        return true;
    }

    public void setText(String mainText) {
        setText(mainText, null);
    }

    public void setText(String mainText, String subtext) {
        if (mTitleMainTextView != null) {
            mTitleMainTextView.setText(mainText);
        }
        // The margin helper runs only when a sub title view exists. setText(String) passes a null
        // subtext, so a present sub view is cleared.
        if (mTitleSubTextView != null) {
            mTitleSubTextView.setText(subtext);
            QaViewUtil.setTitleMutiMargin(mTitleMainTextView, mTitleSubTextView);
        }
    }

    private void setTextColor(int srcColor) {
        if (mTitleMainTextView != null) {
            mTitleMainTextView.setTextColor(srcColor);
        }
        if (mTitleSubTextView != null) {
            mTitleSubTextView.setTextColor(srcColor);
        }
    }
}
