/*
 * Builds visa lookup requests. The departure and destination lists take no ids or one fromId, and
 * getVisaPage combines a fromId with a toId.
 */
package com.torbelio.android.qyerguide.httptask;

import com.androidex.http.params.HttpTaskParams;

/**
 * 签证查询：热门签证、出发地/目的地列表、签证页面
 */
public class VisaHttpUtil extends BaseHtpUtil {

	/**
	 * Hot visas need no parameters, only the api name.
	 */
	public static HttpTaskParams getHotVisaList() {
		return MainHtpUtil.build("visa-hot:hotvisa");
	}

	/**
	 * 出发地列表
	 */
	public static HttpTaskParams getVisaFromList() {
		return MainHtpUtil.build("visa-from:visa_country_list");
	}

	/**
	 * 从出发地可查签证的目的地列表
	 */
	public static HttpTaskParams getVisaToList(String fromId) {
		// getVisaPage later takes the same fromId together with a destination id.
		return MainHtpUtil.build("visa-to:visa_country_list", "from_id", fromId);
	}

	/**
	 * 出发地到目的地的签证页面
	 */
	public static HttpTaskParams getVisaPage(String fromId, String toId) {
		return MainHtpUtil.build("visa-page:visa", "from_id", fromId, "to_id", toId);
	}
}
