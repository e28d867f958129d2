/*
 * Holds the authorization result printed by the web login page and reads it from the page text.
 * parseWebViewLoginResponse takes the "data" object out of the whole reply and binds its keys onto
 * the fields of the same names. The getters then expose those fields. A key the reply leaves out
 * keeps its field's default: strings start as empty text and numbers as 0.
 */
package com.torbelio.android.lib.authorize;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * 网页登录(QQ/微博)完成后页面输出的授权结果: {"status":..,"data":{access_token, uid,
 * expires_in, username, gender, avatar, groupname}}
 */
public class AuthorizeData {

    private String access_token = "";
    private String uid          = "";
    private long   expires_in;
    private String username     = "";
    private int    gender;
    private String avatar       = "";
    private String groupname    = "";

    /** 页面文本不是这种 JSON 时抛出异常; 没有 data 时得到空的授权结果 */
    public static AuthorizeData parseWebViewLoginResponse(String response) {
        // JSON.parseObject throws on text that is not a JSON object. A reply without "data" gives
        // null here and leads to the empty result below.
        JSONObject data = JSON.parseObject(response).getJSONObject("data");
        // SupportNonPublicField lets the parser fill the private fields directly, since the class
        // has no setters.
        AuthorizeData result = data == null ? null : JSON.parseObject(data.toJSONString(), AuthorizeData.class,
                Feature.SupportNonPublicField);
        // For a reply such as {"status":1} with no data object, callers get a new AuthorizeData
        // whose strings are empty and whose numbers are 0.
        return result == null ? new AuthorizeData() : result;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getUserName() {
        return username;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGroupname() {
        return groupname;
    }
}
