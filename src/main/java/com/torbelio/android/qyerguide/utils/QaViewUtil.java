/*
 * View helpers: loading indicators sized from QaDimenConstant, ripple backgrounds built from one
 * shared color, and vertical spacing for a title pair.
 */
package com.torbelio.android.qyerguide.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbelio.android.qyerguide.view.GuideLodingView;

/**
 * 通用视图: loading 控件、点击水波纹背景、标题布局
 */
public class QaViewUtil implements QaDimenConstant {

    /**
     * Black with alpha 0x33, about 20% opacity, shared by every ripple these helpers create.
     */
    private static final ColorStateList RIPPLE_COLOR = ColorStateList.valueOf(0x33000000);

    /** 页面中间的大 loading(带背景) */
    public static GuideLodingView getLoadingViewBig(Context context) {
        // The size comes from DP_40_PX here and DP_30_PX for the list footer. That is the only
        // difference between the two loaders.
        return new GuideLodingView(context, DP_40_PX);
    }

    /** 列表底部加载更多的 loading */
    public static GuideLodingView getListLoadMoreLoading(Context context) {
        return new GuideLodingView(context, DP_30_PX);
    }

    /** 列表项的点击水波纹, 限定在控件范围内, 保留原背景 */
    public static void setRippleItemBackground(Context context, View view) {
        if (view != null) {
            // The current background becomes the ripple's content layer and the white
            // ColorDrawable acts as a mask that bounds the ripple to the view. Each call wraps
            // whatever background is there, so calling twice nests one ripple inside another.
            view.setBackground(new RippleDrawable(RIPPLE_COLOR, view.getBackground(), new ColorDrawable(Color.WHITE)));
        }
    }

    /** 图标按钮的无边界水波纹 */
    public static void setRippleBackground(Context context, View view) {
        if (view != null) {
            // With no content and no mask the ripple is unbounded and draws beyond the view's
            // bounds.
            view.setBackground(new RippleDrawable(RIPPLE_COLOR, null, null));
        }
    }

    /** 有副标题时主副标题上下排列, 没有时隐藏副标题并去掉主标题下边距 */
    public static void setTitleMutiMargin(TextView mainView, TextView subView) {
        // subView must be non-null. mainView may be null, in which case only visibility changes.
        boolean hasSub = !TextUtils.isEmpty(subView.getText());
        subView.setVisibility(hasSub ? View.VISIBLE : View.GONE);
        if (mainView != null && mainView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
            // A 2dp gap when a subtitle is shown, none otherwise.
            lp.bottomMargin = hasSub ? 2 * DP_1_PX : 0;
            // Re-setting the params makes the new margin take effect in the next layout.
            mainView.setLayoutParams(lp);
        }
    }
}
