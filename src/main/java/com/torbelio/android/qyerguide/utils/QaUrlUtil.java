/*
 * Builds the device login address with the given time appended as a query parameter.
 */
package com.torbelio.android.qyerguide.utils;

/**
 * 网页相关地址
 */
public class QaUrlUtil {

    /** 标识一次 WebView 登录 cookie 的获取, time 为秒; cookie 记在 device/login 地址下 */
    public static String getWebViewCookieUrl(long time) {
        return "https://guideapi.travelguide.example/device/login?time=" + time;
    }
}
