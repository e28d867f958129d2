/*
 * Exposes the users/show request of the api package under this package name for the SSO login
 * page. The constructor passes every argument to the parent unchanged.
 */
package com.torbelio.android.lib.authorize.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博用户接口(SSO 登录页使用), 同 weibo.api.UsersAPI
 */
public class UsersAPI extends com.torbelio.android.lib.authorize.weibo.api.UsersAPI {

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }
}
