/*
 * Opens the hotel home page as a web screen: the H5 base URL plus "index" goes to startWebActivity
 * with the title 酒店.
 */
package com.torbelio.android.hotel.activity.channel;

import android.app.Activity;

import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.activity.base.QaWebX5Activity;

/**
 * [酒店] 首页(H5)
 */
public class MainHotelActivity extends QaWebX5Activity {

    public static void startActivity(Activity activity) {
        startWebActivity(activity, MainHotelActivity.class, QyHotelConfig.HOTEL_H5_URL + "index", "酒店");
    }
}
