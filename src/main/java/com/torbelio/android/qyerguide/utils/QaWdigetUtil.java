/*
 * Wraps a page's content view in the pull-to-refresh widget and gives it the app's spinner colors.
 */
package com.torbelio.android.qyerguide.utils;

import android.app.Activity;
import android.view.View;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.exlibrary.ExSwipeRefreshHttpWidget;

/**
 * 页面框架使用的控件
 */
public class QaWdigetUtil {

    /** 把 contentView 包进下拉刷新控件 */
    public static ExSwipeRefreshHttpWidget getSwipeRefreshHttpWidget(Activity activity, View contentView) {
        ExSwipeRefreshHttpWidget widget = new ExSwipeRefreshHttpWidget(activity, contentView);
        // The spinner cycles through these four colors in this order while refreshing.
        widget.setColorSchemeRes(R.color.ql_green, R.color.red, R.color.ql_deal_price_red, R.color.green);
        return widget;
    }
}
