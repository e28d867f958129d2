package com.torbelio.android.hotel.http;

/**
 * 酒店模块接口地址
 */
public interface HotelApi {

    /** 酒店点评列表 */
    String URL_GET_HOTEL_COMMENT_LIST = "https://open.travelguide.example/hotel/comment_list";
}
