/*
 * Copies the login fields of an AuthorizeData (token, expiry, uid, name, gender, avatar, group
 * name) into a new User. authorizeData must be non-null.
 */
package com.torbelio.android.qyerguide.utils;

import com.torbelio.android.lib.authorize.AuthorizeData;
import com.torbelio.android.qyerguide.manager.user.User;

public class AuthorizeUtil {

    public static User AuthorizeData2User(AuthorizeData authorizeData) {
        User user = new User();
        user.setAccessToken(authorizeData.getAccess_token());
        user.setExpiresIn(authorizeData.getExpires_in());
        user.setUid(authorizeData.getUid());
        user.setUsername(authorizeData.getUserName());
        user.setGender(authorizeData.getGender());
        user.setAvatar(authorizeData.getAvatar());
        user.setGroupname(authorizeData.getGroupname());
        return user;
    }

}
