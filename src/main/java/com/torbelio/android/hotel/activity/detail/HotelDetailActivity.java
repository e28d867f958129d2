/*
 * Builds the hotel detail page URL from the H5 base plus "detail" and opens it as a web screen.
 * The query order is id, the two dates, the guest keys written by
 * HotelListFilterActivity.appendPeople, then fromKey and source.
 */
package com.torbelio.android.hotel.activity.detail;

import android.app.Activity;
import android.net.Uri;

import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.activity.base.QaWebX5Activity;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;

/**
 * [酒店] 酒店详情(H5), 带入住/离店日期和入住人数
 */
public class HotelDetailActivity extends QaWebX5Activity {

    public static void startActivity(Activity activity, String hotelId, String checkInDate, String checkOutDate,
                                     String fromKey, PeopleSelectModel people, String source) {
        Uri.Builder builder = Uri.parse(QyHotelConfig.HOTEL_H5_URL + "detail").buildUpon()
                .appendQueryParameter("id", hotelId)
                .appendQueryParameter("checkInDate", checkInDate)
                .appendQueryParameter("checkOutDate", checkOutDate);
        // appendPeople calls methods on people, so a null PeopleSelectModel throws
        // NullPointerException here. The dates are sent exactly as passed and are not checked.
        HotelListFilterActivity.appendPeople(builder, people)
                .appendQueryParameter("fromKey", fromKey)
                .appendQueryParameter("source", source);
        startWebActivity(activity, HotelDetailActivity.class, builder.build().toString(), "酒店详情");
    }
}
