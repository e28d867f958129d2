/*
 * Immutable statistics event posted over EventBus: the page, an event key and extra info, all
 * fixed at construction.
 */
package com.torbelio.android.order.event;

import android.app.Activity;

/**
 * 订单模块的统计事件(EventBus), 由宿主转给友盟: 页面、事件 key 和附加信息
 */
public class OrderUmentEvent {

    /**
     * Holds a live Activity reference, so a subscriber gets the page object itself to report
     * against.
     */
    private final Activity activity;
    private final String   key;
    private final String   info;

    public OrderUmentEvent(Activity activity, String key, String info) {
        this.activity = activity;
        this.key = key;
        this.info = info;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getKey() {
        return key;
    }

    public String getInfo() {
        return info;
    }
}
