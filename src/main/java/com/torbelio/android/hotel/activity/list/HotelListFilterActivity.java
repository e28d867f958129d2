/*
 * Builds the city hotel list page URL from a HotelListIntentHelper and opens it as a web screen.
 * It also provides appendPeople, which writes the guest keys and is shared with the detail page.
 * The helper is an immutable holder that startActivity reads field by field; it can read the
 * private fields because the helper is a nested class.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.net.Uri;

import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.activity.base.QaWebX5Activity;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * [酒店] 城市酒店列表(H5), 带入住/离店日期和入住人数
 */
public class HotelListFilterActivity extends QaWebX5Activity {

    public static void startActivity(Activity activity, HotelListIntentHelper helper) {
        Uri.Builder builder = Uri.parse(QyHotelConfig.HOTEL_H5_URL + "list").buildUpon()
                .appendQueryParameter("cityid", helper.cityId)
                .appendQueryParameter("name", helper.name == null ? "" : helper.name);
        // 日期只在有入住、离店两天时带上
        if (helper.dates != null && helper.dates.size() == 2) {
            // Locale.US keeps the digits ASCII whatever the device locale is. dates.get(0) is sent
            // as check-in and dates.get(1) as check-out. A null list, or one of any size other
            // than 2, omits both keys.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            builder.appendQueryParameter("checkInDate", sdf.format(helper.dates.get(0)))
                    .appendQueryParameter("checkOutDate", sdf.format(helper.dates.get(1)));
        }
        appendPeople(builder, helper.people).appendQueryParameter("fromKey", helper.fromKey);
        startWebActivity(activity, HotelListFilterActivity.class, builder.build().toString(), "酒店列表");
    }

    /** 成人数、儿童数和儿童年龄 */
    public static Uri.Builder appendPeople(Uri.Builder builder, PeopleSelectModel people) {
        // people must not be null. The counts are written as decimal strings, and a null child
        // detail becomes an empty value, so all three keys are always present. The same builder is
        // returned for chaining.
        return builder.appendQueryParameter("adult_count", String.valueOf(people.getAdultCount()))
                .appendQueryParameter("children_count", String.valueOf(people.getChildCount()))
                .appendQueryParameter("children_detail", people.getChildDetail() == null ? "" : people.getChildDetail());
    }

    /** 列表页的打开参数 */
    public static class HotelListIntentHelper {
        private final String            cityId;
        private final String            name;
        private final List<Date>        dates;
        private final PeopleSelectModel people;
        private final String            fromKey;

        public HotelListIntentHelper(String cityId, String name, List<Date> dates, PeopleSelectModel people, String fromKey) {
            this.cityId = cityId;
            this.name = name;
            this.dates = dates;
            this.people = people;
            this.fromKey = fromKey;
        }
    }
}
