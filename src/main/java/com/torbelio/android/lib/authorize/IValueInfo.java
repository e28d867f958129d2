/*
 * Supplies the keys, secrets, scopes and URLs that the login helpers read. QQAuthorizeUtil takes
 * the web client id, the secret and the QQ authorize URL from it.
 */
package com.torbelio.android.lib.authorize;

/**
 * Description：获取授权所需配置
 * <p>
 *
 */
public interface IValueInfo {

    /** 穷游appid */
    String getQyerWebClientId();

    /** 穷游secret */
    String getQyerWebClientSecret();

    /** 微博key */
    String getWeiboKey();

    /** 微博secret */
    String getWeiboSecret();

    /** 微博scope */
    String getWeiboScope();

    /** 微博Redirect_URI */
    String getWeiboRedirectUrl();

    /** 微信appId */
    String getWeixinAppId();

    /** 微信Secret */
    String getWeixinSecret();

    /** 获取微博授权地址 */
    String getQyerWebAuthorizeUrl4Weibo();

    String getQyerWebAuthorizeUrl4QQ();

    String getQQAppId();
}
