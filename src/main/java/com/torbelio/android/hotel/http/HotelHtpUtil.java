/*
 * Builds query maps for hotel requests by copying the shared default parameters from QyHotelConfig
 * and adding the keys for each call.
 */
package com.torbelio.android.hotel.http;

import com.torbelio.android.hotel.QyHotelConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 酒店模块请求参数
 */
public class HotelHtpUtil {

    /**
     * 酒店点评列表的查询参数
     *
     * @param page 页码，从1开始
     */
    public static Map<String, String> getHotelCommentInforParams(String hotelId, String pageSize, String page) {
        // A fresh copy for each call keeps the per-request keys out of the shared defaults; it
        // throws if the defaults were never set.
        Map<String, String> params = new HashMap<>(QyHotelConfig.getDefaultParams());
        params.put("hotel_id", hotelId);
        params.put("count", pageSize);
        params.put("page", page);
        return params;
    }
}
