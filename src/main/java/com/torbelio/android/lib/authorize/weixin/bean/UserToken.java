/*
 * Holds the fields of a WeChat OAuth access-token reply as a bean whose getter and setter names
 * follow the JSON keys.
 */
package com.torbelio.android.lib.authorize.weixin.bean;

/**
 * WeChat oauth2/access_token reply: access_token, expires_in (seconds), refresh_token, openid and
 * scope.
 */
public class UserToken {
    private String access_token;
    /**
     * Lifetime in seconds, counted from when the reply arrived. For example, 7200 means two hours,
     * but the bean does not record that moment, so the expiry time cannot be derived from this
     * object alone.
     */
    private long   expires_in;
    /**
     * In OAuth this token is exchanged for a new access token without asking the user again.
     */
    private String refresh_token;
    private String openid;
    private String scope;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
