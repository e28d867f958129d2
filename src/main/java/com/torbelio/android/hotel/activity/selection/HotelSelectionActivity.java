/*
 * Opens the ranking page (H5 base plus "toplist") as a web screen, scoped either by city or by
 * tag. Both public entry points go through start. They differ only in the first query key, cityid
 * or tagid, which is followed by id.
 */
package com.torbelio.android.hotel.activity.selection;

import android.app.Activity;
import android.net.Uri;

import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.activity.base.QaWebX5Activity;

/**
 * [酒店] 精选榜单(H5): 某城市的榜单或某标签的榜单, id 为要打开的榜单
 */
public class HotelSelectionActivity extends QaWebX5Activity {

    public static void startActivityByCity(Activity activity, String cityId, String id) {
        start(activity, "cityid", cityId, id);
    }

    public static void startActivityByTag(Activity activity, String tagId, String id) {
        start(activity, "tagid", tagId, id);
    }

    /**
     * key comes only from the two callers above, so exactly one scope parameter is sent with each
     * request.
     */
    private static void start(Activity activity, String key, String value, String id) {
        String url = Uri.parse(QyHotelConfig.HOTEL_H5_URL + "toplist").buildUpon()
                .appendQueryParameter(key, value)
                .appendQueryParameter("id", id)
                .build().toString();
        startWebActivity(activity, HotelSelectionActivity.class, url, "酒店榜单");
    }
}
