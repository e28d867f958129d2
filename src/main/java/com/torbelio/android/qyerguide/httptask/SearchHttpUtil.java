/*
 * Builds signed POST parameters for search: hot keywords, guide search, a combined guide and page
 * search, and paging through more page results. Each method adds its fields, then signs a text
 * made of the API key, a line break, the encoded string params, a newline and the token. It passes
 * that text to EncryptUtil.encode for the authorization header sent next to the token header. The
 * paging methods turn a 1-based page number into an item offset with a fixed step per method.
 */
package com.torbelio.android.qyerguide.httptask;

import com.androidex.http.params.HttpTaskParams;
import com.torbelio.android.qyerguide.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;

public class SearchHttpUtil extends BaseHtpUtil {

	/**
	 * 热门历史
	 */
	public static HttpTaskParams getHotHistory() {
		// No fields are added, so the signed text is just the API key, two newlines and the token.
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/global-hotkw:entry");

		// This key is written apart from the URL key above and must hold the same string.
		String api = "global-hotkw:entry";
		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append(api);
		// A plain newline is used here where the other builders use the system line separator.
		sbPostData.append("\n");

		sbPostData.append("\n");
		sbPostData.append(getToken());
		String authorizationContent = EncryptUtil.encode(sbPostData.toString());

		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}

	/**
	 * 搜索攻略,分页查询
	 * 
	 * @param querykey
	 *            搜索关键字
	 * @param limit
	 *            每页大小
	 * @param offset
	 *            页码
	 */
	public static HttpTaskParams getSearchGuide(String querykey, int limit, int offset) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/guide-search:guideListInfo");

		params.addParam("guideListInfo[keyword]", querykey);
		params.addParam("guideListInfo[cover_size]", "w260h390,w670h446,w140h210,w670h420");
		params.addParam("guideListInfo[limit]", String.valueOf(limit));
		// offset always uses a page size of 8
		params.addParam("guideListInfo[offset]", String.valueOf((offset - 1) * 8));

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("guide-search:guideListInfo");
		sbPostData.append(System.getProperty("line.separator"));
		List<NameValuePair> list = params.getStringParams();
		try {
			addEncodePostData(sbPostData, list);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sbPostData.append("\n");
		sbPostData.append(getToken());
		String authorizationContent = EncryptUtil.encode(sbPostData.toString());

		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}

	/**
	 * 搜索攻略或者单页，如果存在攻略，首页显示所有攻略覆盖
	 * 
	 * @param querykey
	 *            查询条件
	 * @param pageSize
	 *            单页每页大小
	 * @param page
	 *            单页页码
	 */
	public static HttpTaskParams getSearchPageGuide(String querykey, int pageSize, int page) {
		String api = "guide-search:guideListInfo,page-search:pageSearch";
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/" + api);

		params.addParam("guideListInfo[keyword]", querykey);
		// The guide part always asks for the first three guides at offset 0, whatever page is
		// passed. Only the page part follows pageSize and page.
		params.addParam("guideListInfo[limit]", "3");
		params.addParam("guideListInfo[offset]", "0");
		params.addParam("guideListInfo[cover_size]", "w260h390,w670h446,w140h210,w670h420");
		params.addParam("pageSearch[keyword]", querykey);
		params.addParam("pageSearch[limit]", String.valueOf(pageSize));
		// offset always uses a page size of 12
		params.addParam("pageSearch[offset]", String.valueOf((page - 1) * 12));

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append(api);
		sbPostData.append(System.getProperty("line.separator"));
		List<NameValuePair> list = params.getStringParams();
		try {
			addEncodePostData(sbPostData, list);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sbPostData.append("\n");
		sbPostData.append(getToken());
		String authorizationContent = EncryptUtil.encode(sbPostData.toString());

		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}

	/**
	 * 从 搜索攻略或者单页，如果存在攻略，首页显示所有攻略覆盖 更多点击过来的，只需要分页查询
	 * 
	 * @param querykey
	 *            查询条件
	 * @param pageSize
	 *            页面每页大小
	 * @param page
	 *            页面页码
	 */
	public static HttpTaskParams getMorePageGuide(String querykey, int pageSize, int page) {
		// This is the same page search as the combined request without its guide part, so only
		// pageSearch fields are sent and signed.
		String api = "page-search:pageSearch";
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/" + api);
		params.addParam("pageSearch[keyword]", querykey);
		params.addParam("pageSearch[limit]", String.valueOf(pageSize));
		// offset always uses a page size of 12
		params.addParam("pageSearch[offset]", String.valueOf((page - 1) * 12));

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append(api);
		sbPostData.append(System.getProperty("line.separator"));
		List<NameValuePair> list = params.getStringParams();
		try {
			addEncodePostData(sbPostData, list);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sbPostData.append("\n");
		sbPostData.append(getToken());
		String authorizationContent = EncryptUtil.encode(sbPostData.toString());

		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}

}
