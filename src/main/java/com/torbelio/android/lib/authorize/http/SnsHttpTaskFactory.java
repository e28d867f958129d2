/*
 * Builds HttpTaskParams request descriptions for the Sina Weibo and WeChat open APIs: swapping an
 * OAuth authorization code for an access token, posting a status with or without a picture, and
 * reading a user's profile. Each static method only sets the URL, the HTTP method and the
 * parameters and sends nothing, so a caller hands the result to an HTTP task to run it. The Weibo
 * methods attach values through addParam, while the WeChat methods put every value straight into
 * the query string of a GET URL with String.format.
 */
package com.torbelio.android.lib.authorize.http;

import com.androidex.http.params.HttpTaskParams;

public class SnsHttpTaskFactory implements SnsHttpParams {


    //=============================================================================
    // 新浪微博
    //=============================================================================
    /**
     * https://api.weibo.com/oauth2/access_token
     */
    public static HttpTaskParams getSinaAccessToken(String appKey, String appSecret, String redirectUrl, String code) {
        // The grant type is fixed to authorization_code, so code must be the one Weibo delivered
        // to redirectUrl after the user approved; the response of this POST carries the access
        // token.
        HttpTaskParams params = HttpTaskParams.newPost("https://api.weibo.com/oauth2/access_token");
        params.addParam("client_id", appKey);
        params.addParam("client_secret", appSecret);
        params.addParam("grant_type", "authorization_code");
        params.addParam("redirect_uri", redirectUrl);
        params.addParam("code", code);
        return params;
    }
    /**
     * 发布微博
     */
    public static HttpTaskParams updateWeibo(String accessToken, String status) {
        HttpTaskParams params = HttpTaskParams.newPost("https://api.weibo.com/2/statuses/update.json");
        params.addParam("access_token", accessToken);
        params.addParam("status", status);
        return params;
    }

    /**
     * 微博带图片
     */
    public static HttpTaskParams updateWeibo(String accessToken, String status, byte[] imgBytes) {
        // A null imgBytes falls back to the text-only update.json request. Otherwise the request
        // goes to the separate upload host, with the image bytes sent as the "pic" parameter.
        HttpTaskParams params = null;
        if (imgBytes == null) {
            params = updateWeibo(accessToken, status);

        } else {
            params = HttpTaskParams.newUpload("https://upload.api.weibo.com/2/statuses/upload.json");
            params.addParam("access_token", accessToken);
            params.addParam("status", status);
            params.addByteParam("pic", imgBytes);
        }
        return params;
    }

    /**
     * 用户信息
     */
    public static HttpTaskParams getSinaUserInfo(String accessToken, String userId) {
        HttpTaskParams params = HttpTaskParams.newGet("https://api.weibo.com/2/users/show.json");
        params.addParam("access_token", accessToken);
        params.addParam("uid", userId);
        return params;
    }

    //=============================================================================
    // 微信
    //=============================================================================

    public static HttpTaskParams getWeixinUserToken(String appId, String appSceret, String code) {
        // The method adds no parameters; appId, secret and code are formatted into the query
        // string, in that order.
        return HttpTaskParams.newGet(String.format(
                "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                appId, appSceret, code));
    }

    public static HttpTaskParams getWeixinUserInfo(String accessToken, String openId) {
        // Needs the access token and openid returned by the token request built above.
        return HttpTaskParams.newGet(String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                accessToken, openId));
    }


}
