/*
 * Abstract base for the order-info forms hosted by FillOrderInfoActivity, which shows
 * getWidgetTitle in its title bar and calls onActivitySaveClick when save is tapped.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.widget;

import android.app.Activity;

import com.androidex.plugin.ExLayoutWidget;

public abstract class BaseOrderInfoWidget extends ExLayoutWidget {

    public BaseOrderInfoWidget(Activity activity) {
        super(activity);
    }

    public BaseOrderInfoWidget(Activity activity, Object... args) {
        super(activity, args);
    }

    protected abstract String getWidgetTitle();

    protected abstract void onActivitySaveClick();

}
