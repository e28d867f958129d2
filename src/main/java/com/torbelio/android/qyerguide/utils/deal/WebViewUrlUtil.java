/*
 * Builds the web address that asks the server to set a login cookie for WebView use, with the
 * OAuth token appended to a fixed address.
 */
package com.torbelio.android.qyerguide.utils.deal;

import com.torbelio.android.qyerguide.httptask.HttpApi;

public class WebViewUrlUtil implements HttpApi{

	//让服务端设置登录cookie，给WebView使用，需要传OauthToken参数便于验证
	public static final String URL_QYER_COOKIE = "https://open.app.example/user/setuserlogincookie?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&oauth_token=";

	public static String getCookieUrl(String token) {
		StringBuilder sb = new StringBuilder();
		sb.append(URL_QYER_COOKIE);
		// The token is appended as-is, with no URL encoding.
		sb.append(token);
		return sb.toString();
	}
}
