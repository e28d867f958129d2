/*
 * Builds request parameters for guide lists, detail, comments, corrections, update checks and
 * download records. Requests to the grouped guide API name one or more api:alias pairs in the URL
 * and prefix each parameter with its alias, as in guide[id], then pass through groupEncode. Calls
 * to a single api use MainHtpUtil.build to do this. The by-country and by-city lists instead use a
 * separate open endpoint with GET and plain parameter names.
 */
package com.torbelio.android.qyerguide.httptask;

import com.androidex.http.params.HttpTaskParams;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;

import java.util.List;

/**
 * 攻略列表、详情、评论、更新和下载记录的请求
 */
public class GuideHtpUtil extends BaseHtpUtil {

	/**
	 * Shares the grouped API base with MainHtpUtil, so both build the same kind of request.
	 */
	private static final String GUIDE_API = MainHtpUtil.GUIDE_API;
	private static final String OPEN_GUIDE = "https://open.travelguide.example/guide/";

	/**
	 * 按分类和国家获取攻略列表
	 */
	public static HttpTaskParams getJnListByCategory(String categoryId, String countryId, int limit, int offset, int type) {
		// The keys become guideListInfo[category_id], guideListInfo[limit] and so on, because
		// build takes the alias after the last colon.
		return MainHtpUtil.build("guide-list:guideListInfo", "category_id", categoryId, "country_id", countryId,
				"limit", String.valueOf(limit), "offset", String.valueOf(offset), "type", String.valueOf(type),
				"cover_size", MainHtpUtil.COVER_SIZE);
	}

	/**
	 * 国家下的全部攻略，data为攻略数组
	 */
	public static HttpTaskParams getJnAllByCountryId(String countryId) {
		HttpTaskParams params = getOpenBaseGetParams(OPEN_GUIDE + "list_by_country");
		params.addParam("country_id", countryId);
		return params;
	}

	/**
	 * 城市下的全部攻略，data为攻略数组
	 */
	public static HttpTaskParams getJnAllByCityId(String cityId) {
		HttpTaskParams params = getOpenBaseGetParams(OPEN_GUIDE + "list_by_city");
		params.addParam("city_id", cityId);
		return params;
	}

	/**
	 * 攻略详情：攻略信息、目录、相关攻略、最新评论
	 */
	public static HttpTaskParams getJnDetail(int jnId) {
		// Four api:alias pairs are fetched in one request. Each parameter below carries the alias
		// of its api, and jnId is repeated for every api that needs it.
		String api = "guide-detail:guide,guide-catalogue:catalogue,guide-related:related_guides,gcomment-guide:comments";
		HttpTaskParams params = getBasePostParams(GUIDE_API + api);
		params.addParam("guide[id]", String.valueOf(jnId));
		params.addParam("guide[cover_size]", MainHtpUtil.COVER_SIZE);
		params.addParam("catalogue[id]", String.valueOf(jnId));
		params.addParam("related_guides[id]", String.valueOf(jnId));
		params.addParam("related_guides[cover_size]", MainHtpUtil.COVER_SIZE);
		params.addParam("comments[guide_id]", String.valueOf(jnId));
		return groupEncode(params, api);
	}

	/**
	 * 最新的攻略评论
	 */
	public static HttpTaskParams getNewGuideCommentList(String guideId, int limit) {
		return getGuideCommentList(guideId, limit, "0");
	}

	/**
	 * 攻略评论，按id倒序分页
	 *
	 * @param maxId 上一页最后一条评论的id，"0"表示从最新开始
	 */
	public static HttpTaskParams getGuideCommentList(String guideId, int limit, String maxId) {
		return MainHtpUtil.build("gcomment-guide:comments", "guide_id", guideId, "limit", String.valueOf(limit), "max_id", maxId);
	}

	/**
	 * 发表攻略评论
	 */
	public static HttpTaskParams getAddComment(String jnId, String uid, String content) {
		return MainHtpUtil.build("gcomment-guide-add:comment", "guide_id", jnId, "uid", uid, "content", content);
	}

	/**
	 * 攻略纠错
	 */
	public static HttpTaskParams getGuideCorrect(String jnId, String uid, String content, String contact) {
		return MainHtpUtil.build("guide-correct:correct", "guide_id", jnId, "uid", uid, "content", content, "contact", contact);
	}

	/**
	 * 已下载攻略的最新信息，data为 {"updateguide":[...]}
	 */
	public static HttpTaskParams getJnUpdateByIds(List<JnDownloadInfo> list) {
		// Joins ids with commas and no trailing comma: ids 12 and 34 give 12,34, and an empty list
		// gives an empty id.
		StringBuilder ids = new StringBuilder();
		for (JnDownloadInfo info : list) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(info.getJnId());
		}
		return MainHtpUtil.build("guide-update:updateguide", "id", ids.toString(), "cover_size", MainHtpUtil.COVER_SIZE);
	}

	/**
	 * 通知服务器本机删除了已下载的攻略
	 */
	public static HttpTaskParams getJnUnload(String jnId) {
		String api = "guide-download:unload";
		// Uses the open POST base, unlike getJnDetail, which uses the plain POST base.
		HttpTaskParams params = getOpenBasePostParams(GUIDE_API + api);
		params.addParam("unload[id]", jnId);
		return groupEncode(params, api);
	}

	/**
	 * 下载完成记录
	 */
	public static HttpTaskParams getJnDownRecord(int jnId, String uid) {
		String api = "guide-download:record";
		HttpTaskParams params = getOpenBasePostParams(GUIDE_API + api);
		params.addParam("record[id]", String.valueOf(jnId));
		params.addParam("record[uid]", uid);
		return groupEncode(params, api);
	}
}
