/*
 * Builds request parameters for the app token, feature switches and home page data. Also provides
 * build, the helper the guide requests use for a call to a single grouped api. Grouped requests
 * post to GUIDE_API with the api:alias list in the URL and are finished by groupEncode.
 */
package com.torbelio.android.qyerguide.httptask;

import com.androidex.http.params.HttpTaskParams;

import java.util.Map;

/**
 * 启动与首页相关的请求：应用token、功能开关、首页推荐
 */
public class MainHtpUtil extends BaseHtpUtil {

	static final String GUIDE_API = "https://guideapi.torbelio.com/";
	/**
	 * A comma-separated list of sizes, sent as one cover_size value by the list and detail
	 * requests.
	 */
	static final String COVER_SIZE = "w260h390,w670h446,w140h210,w670h420";

	// 单个api的签名请求：参数以 name[key] 的形式添加
	static HttpTaskParams build(String api, String... keyValues) {
		HttpTaskParams params = getBasePostParams(GUIDE_API + api);
		String name = api.substring(api.lastIndexOf(':') + 1);
		// Reads keyValues in pairs and ignores an unpaired last key. For gcomment-guide:comments
		// with guide_id, 9, limit, 20 it adds comments[guide_id]=9 and comments[limit]=20.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.addParam(name + "[" + keyValues[i] + "]", keyValues[i + 1]);
		}
		return groupEncode(params, api);
	}

	/**
	 * 获取应用token，返回的data为 {"token":"..."}
	 *
	 * @param isNewApp 是否新安装或升级后首次启动
	 */
	public static HttpTaskParams getAccessToken(boolean isNewApp) {
		String api = "app-token:token";
		HttpTaskParams params = getOpenBasePostParams(GUIDE_API + api);
		params.addParam("token[new_app]", isNewApp ? "1" : "0");
		return groupEncode(params, api);
	}

	/**
	 * 功能开关的查询参数
	 */
	public static Map<String, String> getFunctionSwitches() {
		// Returns the inherited default parameters unchanged.
		return getDefaultParams();
	}

	/**
	 * 攻略首页：轮播、广告、推荐攻略、分类
	 */
	public static HttpTaskParams getGuideRecommendData() {
		String api = "guide-slide:slide,guide-advert:adverts,guide-recommend:guides,guide-category:categories";
		HttpTaskParams params = getBasePostParams(GUIDE_API + api);
		params.addParam("guides[cover_size]", COVER_SIZE);
		return groupEncode(params, api);
	}

	/**
	 * 首页推荐流，分页
	 *
	 * @param limit 每页大小
	 * @param page  页码，从1开始
	 */
	public static HttpTaskParams getRecommendFeedData(int limit, int page) {
		String api = "guide-slide:slide,page-feed:feeds,guide-advert:adverts";
		HttpTaskParams params = getBasePostParams(GUIDE_API + api);
		params.addParam("feeds[limit]", String.valueOf(limit));
		// Turns a page number that starts at 1 into an offset: limit 20 and page 3 give 40, and
		// page 1 gives 0.
		params.addParam("feeds[offset]", String.valueOf((page - 1) * limit));
		return groupEncode(params, api);
	}
}
