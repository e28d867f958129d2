/*
 * Builds GET parameters for the ad endpoint. getAds sets the position key, and the two helpers
 * reuse it with fixed positions; the pay-success helper also adds a lid.
 */
package com.torbelio.android.qyerguide.httptask.deal;

import com.androidex.http.params.HttpTaskParams;
import com.torbelio.android.qyerguide.httptask.BaseHtpUtil;

/**
 * 描述：获取广告页面数据
 */
public class GetAdsHttpUtil extends BaseHtpUtil {

    /**
     * 获取广告
     */
    public static HttpTaskParams getAds(String pos) {
        HttpTaskParams params = getOpenBaseGetParams("https://open.travelguide.example/lastminute/get_ads");
        params.addParam("pos", pos);
        return params;
    }

    /**
     * 获取特卖的轮播图
     */
    public static HttpTaskParams getAdsOfDealList() {
        return getAds("front_top");
    }

    /**
     * 获取支付成功页面的轮播广告
     */
    public static HttpTaskParams getAdsOfPaySuccess(String lid) {
        HttpTaskParams params = getAds("pay_callback");
        params.addParam("lid", lid);
        return params;
    }

}
