/*
 * Builds a signed POST request for the ad-bootstrap endpoint, passing the key as the ad[uid]
 * parameter and signing under group "ad-bootstrap:ad".
 */
package com.torbelio.android.qyerguide.httptask;

import com.androidex.http.params.HttpTaskParams;

public class ADHtpUtil extends BaseHtpUtil {
    public static HttpTaskParams getAD(String key){
        String url = "https://gateway.service.example/ad-bootstrap:ad";
        HttpTaskParams params = getBasePostParams(url);
        params.addParam("ad[uid]", key);
        return groupEncode(params, "ad-bootstrap:ad");
    }
}
