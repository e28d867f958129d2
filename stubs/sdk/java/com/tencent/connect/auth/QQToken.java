// Stand-in for the QQ connect SDK's QQToken (not served by any registry): access token and open id of a session.
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
    private String accessToken;
    private String openId;
    private long expiresAt;

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        expiresAt = TextUtils.isDigitsOnly(expiresInSeconds) && !TextUtils.isEmpty(expiresInSeconds)
                ? System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L : 0L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId) && System.currentTimeMillis() < expiresAt;
    }
}
