/*
 * Builds HttpTaskParams for Get, Post and upload requests, adding shared client, tracking, token
 * and push parameters plus signature headers. Callers get params from a getBase*Params variant,
 * add their own parameters, then call groupEncode, which should come last because the signature
 * covers only the parameters present when it runs. The signed text is the group name, a line
 * separator, the URL-encoded parameters joined by '&', and the app token when non-empty;
 * EncryptUtil.encode turns it into the QYER-Authorization value. getCookieParams builds a signed
 * text of the same shape by hand.
 */
package com.torbelio.android.qyerguide.httptask;

import android.net.Uri;
import android.os.Build;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.util.CollectionUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.Consts;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

public class BaseHtpUtil implements HttpApi {

    // 基础请求头
    public static Map<String, String> getBaseHeader() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("User-Agent", Consts.HTTP_USER_AGENT);
        return header;
    }

    // 对请求参数签名，并添加签名请求头
    public static HttpTaskParams groupEncode(HttpTaskParams params, String group) {
        // Example: group "ad-bootstrap:ad" with ad[uid]=k1 gives "ad-bootstrap:ad", the line
        // separator, "ad%5Buid%5D=k1", then "\n" and the token.
        StringBuffer buffer = new StringBuffer();
        buffer.append(group);
        // The group and the parameters are split by the system line separator, but the token is
        // always preceded by a literal "\n".
        buffer.append(System.getProperty("line.separator"));
        try {
            BaseHtpUtil.addEncodePostData(buffer, params.getStringParams());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty token is left out of the signed text, so the signature then covers only the
        // group and the parameters.
        if (!TextUtil.isEmpty(getToken()))
            buffer.append("\n" + getToken());
        String sign = EncryptUtil.encode(buffer.toString());
        // The token header is set whether or not the token was empty.
        params.addHeader("QYER-Token",getToken());
        params.addHeader("QYER-Authorization", sign);
        return params;
    }

    // 基础Get请求
    public static HttpTaskParams getBaseGetParams(String url) {
        return getBaseParams(1, url, null, true);
    }

    // 基础Get请求(携带open参数)
    public static HttpTaskParams getOpenBaseGetParams(String url) {
        HttpTaskParams params = getBaseParams(1, url, null, true);
        addOpenBaseParam(params);
        return params;
    }

    // 基础Get请求
    public static HttpTaskParams getBaseGetParams(String url, String token) {
        return getBaseParams(1, url, token, true);
    }

    // 不包含loc参数的Get请求
    public static HttpTaskParams getBaseGetParamsNoLoc(String url) {
        return getBaseParams(1, url, null, false);
    }

    // 基础Post请求
    public static HttpTaskParams getBasePostParams(String url) {
        return getBaseParams(2, url, null, true);
    }

    // 基础Post请求
    public static HttpTaskParams getBasePostParams(String url, String token) {
        return getBaseParams(2, url, token, true);
    }

    // 基础Post请求
    public static HttpTaskParams getBasePostParamsNoLoc(String url) {
        return getBaseParams(2, url, null, false);
    }

    // 上传请求
    public static HttpTaskParams getBaseUploadParams(String url) {
        return getBaseParams(3, url, null, true);
    }

    // 上传请求
    public static HttpTaskParams getBaseUploadParamsNoLoc(String url) {
        return getBaseParams(3, url, null, false);
    }

    // 基础Post请求(携带open参数)
    public static HttpTaskParams getOpenBasePostParams(String url) {
        HttpTaskParams params = getBaseParams(2, url, null, true);
        addOpenBaseParam(params);
        return params;
    }

    // 按请求类型创建参数：2 为Post，3 为上传，其余为Get
    public static HttpTaskParams getBaseParams(int httpType, String url, String token, boolean needLoc) {
        HttpTaskParams htp;
        // Post (2) and upload (3) share a case and are split by the ternary; any other value,
        // including 1, gives Get.
        switch (httpType) {
            case 2:
            case 3:
                htp = httpType == 2 ? HttpTaskParams.newPost(url) : HttpTaskParams.newUpload(url);
                break;
            default:
                htp = HttpTaskParams.newGet(url);
        }

        // The one-argument variants pass a null token, so they never add oauth_token here.
        if (!TextUtil.isEmpty(token)) {
            htp.addParam("oauth_token", token);
        }

        return htp;
    }

    /**
     * Appends client credentials, tracking fields and the current user token; getUser() must
     * return a non-null user, or the uid lookup throws.
     */
    protected static void addOpenBaseParam(HttpTaskParams httpTaskParams) {
        httpTaskParams.addParam("client_id", "YOUR_CLIENT_ID");
        httpTaskParams.addParam("client_secret", "YOUR_CLIENT_SECRET");
        httpTaskParams.addParam("v", "1");

        httpTaskParams.addParam("track_user_id", QaApplication.getUserManager().getUser().getUid());
        httpTaskParams.addParam("track_deviceid", DEVICE_IMEI);
        httpTaskParams.addParam("track_app_version", APP_VERSION_NAME);
        httpTaskParams.addParam("track_app_channel", APP_CHANNEL_NAME);
        httpTaskParams.addParam("track_device_info", Build.DEVICE);
        httpTaskParams.addParam("track_os", "Android" + Build.VERSION.RELEASE);

        httpTaskParams.addParam("app_installtime", APP_INSTALL_TIME);
        httpTaskParams.addParam("oauth_token", QaApplication.getUserManager().getUserToken());

        // for debug
        if (LogMgr.isDebug()) {
            // The debug flag is sent only when LogMgr reports a debug build.
            httpTaskParams.addParam("debug", "yes");
        }
    }

    public static Map<String, String> getDefaultParams() {
        // This put drops any entry whose key or value is empty and returns null without storing
        // it, so a missing uid or token leaves the key absent instead of mapped to an empty value.
        Map<String, String> params = new HashMap<String, String>() {
            @Override
            public String put(String key, String value) {
                if (TextUtil.isEmpty(key) || TextUtil.isEmpty(value)) {
                    return null;
                }

                return super.put(key, value);
            }
        };

        // Same keys and values as addOpenBaseParam, but as a map rather than request parameters.
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("v", "1");
        params.put("track_user_id", QaApplication.getUserManager().getUser().getUid());
        params.put("track_deviceid", DEVICE_IMEI);
        params.put("track_app_version", APP_VERSION_NAME);
        params.put("track_app_channel", APP_CHANNEL_NAME);
        params.put("track_device_info", Build.DEVICE);
        params.put("track_os", "Android" + Build.VERSION.RELEASE);

        params.put("app_installtime", APP_INSTALL_TIME);
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());

        // for debug
        if (LogMgr.isDebug()) {
            params.put("debug", "yes");
        }

        return params;
    }

    // 添加push相关参数
    public static void addPushParams(HttpTaskParams htp, String fromSource) {
        try {
            Uri fromSourceUri = Uri.parse(fromSource);
            Set<String> querys = fromSourceUri.getQueryParameterNames();
            if (CollectionUtil.isEmpty(querys)) {
                return;
            }

            for (String query : querys) {
                if (query != null && query.startsWith("ra_")) {
                    htp.addParam(query, TextUtil.filterNull(fromSourceUri.getQueryParameter(query)));
                }
            }

        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                LogMgr.e(BaseHtpUtil.class.getName(), "addPushParams error!!! msg = " + e.getMessage());
            }
        }
    }

    protected static void addLocParams(HttpTaskParams httpTaskParams) {
    }

    /**
     * Joins raw name=value pairs with '&' without encoding: [(a,1),(b,2)] gives "a=1&b=2"; an
     * empty list appends nothing.
     */
    protected static void addPostData(StringBuffer sbParams, List<NameValuePair> params) {
        for (int i = 0; i < params.size(); i++) {
            NameValuePair p = params.get(i);
            if (i != 0)
                sbParams.append('&');
            sbParams.append(p.getName());
            sbParams.append('=');
            sbParams.append(p.getValue());
        }
    }

    /**
     * Like addPostData, but names and values are UTF-8 URL-encoded (a space becomes '+'); a null
     * value leaves just "name=".
     */
    protected static void addEncodePostData(StringBuffer sbParams, List<NameValuePair> params)
            throws UnsupportedEncodingException {
        for (int i = 0; i < params.size(); i++) {
            NameValuePair p = params.get(i);
            if (i != 0)
                sbParams.append('&');
            sbParams.append(URLEncoder.encode(p.getName(), "UTF-8"));
            sbParams.append('=');
            if (p.getValue() != null) {
                sbParams.append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        }
    }

    /**
     * Reads the token from common prefs on every call, so groupEncode can see a changed value
     * between its calls.
     */
    public static String getToken(){
       return QaApplication.getCommonPrefs().getAppToken();
    }

    public static HttpTaskParams getCookieParams(long time){
        // Unlike groupEncode, the signed text here always ends with "\n" and the token, even an
        // empty one; for time 42 it is "device/login\ntime=42\n" plus the token.
        String url = "https://gateway.service.example/device/login";
        HttpTaskParams params = getBaseGetParams(url);
        params.addParam("time",time+"");

        String group = "device/login\ntime="+time+"\n"+QaApplication.getCommonPrefs().getAppToken();

        String sign = EncryptUtil.encode(group);
        params.addHeader("QYER-Token",getToken());
        params.addHeader("QYER-Authorization", sign);
        return params;
    }
}
