/*
 * Opens one order's detail page as a web screen. The order id is passed as order_id on the H5 base
 * plus "orderdetail", and appendQueryParameter URL-encodes it.
 */
package com.torbelio.android.hotel.activity.order;

import android.app.Activity;
import android.net.Uri;

import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.activity.base.QaWebX5Activity;

/**
 * [酒店] 酒店订单详情(H5)
 */
public class HotelOrderDetailActivity extends QaWebX5Activity {

    public static void startActivity(Activity activity, String orderId) {
        String url = Uri.parse(QyHotelConfig.HOTEL_H5_URL + "orderdetail").buildUpon()
                .appendQueryParameter("order_id", orderId).build().toString();
        startWebActivity(activity, HotelOrderDetailActivity.class, url, "酒店订单");
    }
}
