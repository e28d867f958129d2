/*
 * Carries the two Weibo user fields the login uses, the display name and the profile image URL, as
 * a plain bean whose accessor names follow the JSON keys.
 */
package com.torbelio.android.lib.authorize.weibo;

/**
 * 微博用户信息(users/show.json)中登录用到的字段
 */
public class UserInfo {

    private String name;
    private String profile_image_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }
}
