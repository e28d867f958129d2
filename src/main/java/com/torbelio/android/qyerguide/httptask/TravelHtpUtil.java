/*
 * Builds the request parameters for the travel-safety screens. Each method returns an
 * HttpTaskParams for one API call and sends nothing itself.
 */
package com.torbelio.android.qyerguide.httptask;

import com.androidex.http.params.HttpTaskParams;

/**
 * 出行安全：安全提示、安全等级、使馆、新闻
 */
public class TravelHtpUtil extends BaseHtpUtil {

	/**
	 * 出行安全提示列表
	 */
	public static HttpTaskParams getTravelList() {
		return MainHtpUtil.build("travel-safe:travelsafe");
	}

	/**
	 * 各大洲国家的安全等级和世界地图
	 */
	public static HttpTaskParams getTravelSafeLevelList() {
		String api = "travel-safelevel:safelevel,travel-map:map";
		// The two api names are joined by a comma into one string. That string is used both as the
		// URL suffix after GUIDE_API and as the group passed to groupEncode, so both names travel
		// in a single request.
		return groupEncode(getBasePostParams(MainHtpUtil.GUIDE_API + api), api);
	}

	/**
	 * 各国使馆列表
	 */
	public static HttpTaskParams getTravelEmbassyList() {
		return MainHtpUtil.build("travel-embassy:embassylist");
	}

	/**
	 * 安全新闻，按关键字分页
	 *
	 * @param type  新闻类型，-1 为全部
	 * @param page  页码，从1开始
	 */
	public static HttpTaskParams getTravelNews(String keyword, int type, int limit, int page) {
		// The offset comes from the 1-based page: page 3 with limit 20 gives offset 40, and page 1
		// gives 0.
		return MainHtpUtil.build("travel-news:news", "keyword", keyword, "type", String.valueOf(type),
				"limit", String.valueOf(limit), "offset", String.valueOf((page - 1) * limit));
	}
}
