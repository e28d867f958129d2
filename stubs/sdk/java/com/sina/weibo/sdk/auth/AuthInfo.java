// Stand-in for the Weibo SDK's AuthInfo (not served by any registry): app key, redirect URL and scope of an authorization.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * The arguments are dropped in this stub, unlike the SDK's AuthInfo, which keeps the app key,
     * redirect URL and scope.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
