package com.torbelio.android.lib.authorize.http;

/**
 * 标记: 发起第三方(微博/微信) OAuth 与开放接口请求的类
 */
public interface SnsHttpParams {
}
