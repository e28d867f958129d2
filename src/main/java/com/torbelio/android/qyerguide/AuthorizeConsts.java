/*
 * Supplies the app ids, secrets, scopes and callback addresses that the authorize library reads
 * through IValueInfo for QQ, Weibo, WeChat and the site's own web login.
 */
package com.torbelio.android.qyerguide;

import com.torbelio.android.lib.authorize.IValueInfo;

/**
 * 第三方授权登录所需的应用配置
 */
public class AuthorizeConsts implements IValueInfo {

	private static final String	CLIENT_ID		= "YOUR_CLIENT_ID";
	private static final String	CLIENT_SECRET	= "YOUR_CLIENT_SECRET";
	/**
	 * Built once from CLIENT_ID and left ending at type=, so each web-authorize getter only
	 * appends its platform name, weibo or qq.
	 */
	private static final String	WEB_AUTHORIZE	= "https://open.torbelio.com/user/oauth/authorize?client_id=" + CLIENT_ID + "&type=";

	@Override
	public String getQyerWebClientId() {
		return CLIENT_ID;
	}

	@Override
	public String getQyerWebClientSecret() {
		return CLIENT_SECRET;
	}

	@Override
	public String getWeiboKey() {
		return "YOUR_WEIBO_APP_KEY";
	}

	@Override
	public String getWeiboSecret() {
		return "YOUR_WEIBO_APP_SECRET";
	}

	@Override
	public String getWeiboScope() {
		// All Weibo permission scopes requested, as one comma-separated string.
		return "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";
	}

	@Override
	public String getWeiboRedirectUrl() {
		return "https://open.torbelio.com/user/oauth/weibo_callback";
	}

	@Override
	public String getWeixinAppId() {
		return "YOUR_WX_APP_ID";
	}

	@Override
	public String getWeixinSecret() {
		return "YOUR_WX_APP_SECRET";
	}

	@Override
	public String getQyerWebAuthorizeUrl4Weibo() {
		return WEB_AUTHORIZE + "weibo";
	}

	@Override
	public String getQyerWebAuthorizeUrl4QQ() {
		return WEB_AUTHORIZE + "qq";
	}

	@Override
	public String getQQAppId() {
		return "YOUR_QQ_APP_ID";
	}
}
