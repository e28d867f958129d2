/*
 * Builds POST parameters for two POI lookups, one for detail and one for basic info. Each method
 * names its API key once, uses it in the URL, prefixes its fields with the part of the key after
 * the colon, and returns the result of the parent's groupEncode called with the params and that
 * key.
 */
package com.torbelio.android.qyerguide.httptask;

import com.androidex.http.params.HttpTaskParams;

public class PoiHtpUtil extends BaseHtpUtil {

	/**
	 * 获取poi详情
	 */
	public static HttpTaskParams getPoiDetail(String id) {
		final String api = "poi-detail:detail";
		final HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/" + api);
		params.addParam("detail[id]", id);
		params.addParam("detail[other_fields]", "lastminute");
		return groupEncode(params, api);
	}

	/**
	 * 获取poi基本信息
	 */
	public static HttpTaskParams getPoiListDetail(String id) {
		final String api = "poi-list:poi";
		final HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/" + api);
		params.addParam("poi[id]", id);
		return groupEncode(params, api);
	}

}
