/*
 * Opens a booking page URL supplied by the caller, unchanged, as a web screen titled 酒店预订; the
 * caller must build the full URL.
 */
package com.torbelio.android.hotel.activity.detail;

import android.app.Activity;

import com.torbelio.android.hotel.activity.base.QaWebX5Activity;

/**
 * [酒店] 预订(订单确认)网页
 */
public class HotelBookingWebActivity extends QaWebX5Activity {

    public static void startActivity(Activity activity, String url) {
        startWebActivity(activity, HotelBookingWebActivity.class, url, "酒店预订");
    }
}
