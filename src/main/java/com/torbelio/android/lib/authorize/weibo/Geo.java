/*
 * Holds the location data that Weibo returns and builds it from JSON. The String overload turns
 * the text into a JSONObject and passes it to the JSONObject overload, which copies all nine
 * fields with optString, so a missing key such as "pinyin" gives an empty string rather than null.
 * Both overloads return null for empty text, null JSON or text that fails to parse.
 */
package com.torbelio.android.lib.authorize.weibo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博反馈的位置信息
 */
public class Geo {
    /** 地理信息的经度值 */
    public String longitude;
    /** 地理信息的纬度值 */
    public String latitude;
    /** 城市编码 */
    public String city;
    /** 省份编码 */
    public String province;
    /** 城市名称 */
    public String city_name;
    /** 省份名称 */
    public String province_name;
    /** 详细地址信息 */
    public String address;
    /** 地址的汉语拼音，不是所有情况都会返回该字段 */
    public String pinyin;
    /** 更多信息，不是所有情况都会返回该字段 */
    public String more;

    /**
     * 从json生成对象
     *
     * @param jsonString 需要解析的数据
     */
    public static Geo parse(String jsonString) {
        // Null or empty text returns null before any parsing is tried.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        Geo geo = null;
        try {
            geo = Geo.parse(new JSONObject(jsonString));
        } catch (JSONException e) {
            // A malformed string is only printed here; the caller gets the null that geo still
            // holds.
            e.printStackTrace();
        }
        return geo;
    }

    /**
     * 从json对象生成对象
     *
     * @param json 需要解析的数据
     */
    public static Geo parse(JSONObject json) {
        if (null == json) {
            return null;
        }

        Geo geo = new Geo();
        geo.longitude = json.optString("longitude");
        geo.latitude = json.optString("latitude");
        geo.city = json.optString("city");
        geo.province = json.optString("province");
        geo.city_name = json.optString("city_name");
        geo.province_name = json.optString("province_name");
        geo.address = json.optString("address");
        geo.pinyin = json.optString("pinyin");
        geo.more = json.optString("more");
        return geo;
    }
}
