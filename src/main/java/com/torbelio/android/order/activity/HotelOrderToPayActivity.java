/*
 * Starts the shared order payment screen for a hotel order under this activity class.
 */
package com.torbelio.android.order.activity;

import android.app.Activity;

/**
 * 酒店订单支付, 同普通订单支付
 */
public class HotelOrderToPayActivity extends OrderToPayActivity {

    public static void startActivity(Activity activity, String orderId) {
        start(activity, HotelOrderToPayActivity.class, orderId);
    }
}
