/*
 * Reads the user name from a Weibo users/show reply.
 */
package com.torbelio.android.lib.authorize.weibo.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户(users/show.json)
 */
public class User {

    public String name;

    /** 不是用户信息(如错误回复)时为 null */
    public static User parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // A reply without "name", such as an error object, gives null instead of a User with a
            // null name.
            if (!obj.has("name")) {
                return null;
            }
            User user = new User();
            user.name = obj.getString("name");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
