/*
 * Builds signed POST parameters for guide page detail, page comments, purchase checks and purchase
 * orders. Each static method starts from a base parameter object from the parent class. It adds
 * form fields whose bracket prefix is the part of the API key after the colon. It then builds a
 * signature text from the API key, a line separator, the encoded string params, a newline and the
 * token. That text goes through EncryptUtil.encode into the authorization header, next to a token
 * header, so every field has to be added before the text is built. Methods that call several APIs
 * join the keys with commas, both in the URL path and in the signed text.
 */
package com.torbelio.android.qyerguide.httptask;

import android.text.TextUtils;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Holds only static builders and no fields of its own, so calls share no state inside this class.
 */
public class PageHtpUtil extends BaseHtpUtil {

	/**
	 * 获取单页详情
	 * 
	 * @param id
	 *            页面id
	 * @param isAllScreen
	 *            是否是所有屏尺寸
	 */
	public static HttpTaskParams getPageDetail(String id, String isAllScreen) {
		// The API key at the end of this URL is written again as the first line of the signed text
		// below, so a change to one needs the same change to the other.
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/guide-catalogue:pagedetail");
		params.addParam("pagedetail[id]", id);
		// The cover size is sent as an empty value rather than left out.
		params.addParam("pagedetail[page_cover_size]", "");

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("guide-catalogue:pagedetail");
		sbPostData.append(System.getProperty("line.separator"));
		// The string params are read only after every field is added, because a field added later
		// would be sent without being covered by the signed text.
		List<NameValuePair> list = params.getStringParams();

		try {
			// addEncodePostData appends the collected string params to the signed text, between
			// the key line and the token.
			addEncodePostData(sbPostData, list);
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the trace is printed and signing goes on with whatever text
			// was built so far, so a request object is still returned.
			e.printStackTrace();
		}
		sbPostData.append("\n");
		// The token closes the signed text and is read again for the token header, so the two
		// match whenever getToken returns the same value on both calls.
		sbPostData.append(getToken());
		String authorizationContent = EncryptUtil.encode(sbPostData.toString());

		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}

	/**
	 * 获取单页详情和n攻略信息
	 * 
	 * @param uid
	 *            用户id
	 * @param id
	 *            n攻略id
	 * @param isAllScreen
	 *            是否是所有屏尺寸
	 */
	public static HttpTaskParams getPageDetailAndJnInfo(String uid, String id, String isAllScreen) {
		HttpTaskParams params = null;
		String api;
		// Without a uid the purchase check is dropped: the key names two APIs instead of three,
		// and the purchase fields below are skipped by the matching test, so the key and the
		// fields stay in step.
		if (TextUtil.isEmpty(uid)) {
			api = "guide-catalogue:pagedetail,guide-update:updateguide";
		} else {
			api = "guide-catalogue:pagedetail,guide-update:updateguide,purchase-check:purchase";
		}
		// Unlike the other builders in this class, this one starts from getOpenBasePostParams
		// instead of getBasePostParams.
		params = getOpenBasePostParams("https://guideapi.torbelio.com/" + api);
		params.addParam("pagedetail[id]", id);
		params.addParam("pagedetail[page_cover_size]", "");
		// The same id is sent both as the page id and as the guide id for the update API.
		params.addParam("updateguide[id]", id);
		// Four cover sizes are asked for in one comma-separated value.
		params.addParam("updateguide[cover_size]", "w260h390,w670h446,w140h210,w670h420");
		if (TextUtil.isNotEmpty(uid)) {
			params.addParam("purchase[uid]", uid);
			params.addParam("purchase[jn_ids]", id);
			params.addParam("purchase[with_pages]", "1");
			// The time is sent in whole seconds, using long division of milliseconds, for example
			// 1234567 ms gives 1234. The signed text therefore changes from one second to the
			// next.
			params.addParam("purchase[t]", System.currentTimeMillis() / 1000 + "");
		}

		StringBuffer sbPostData = new StringBuffer();
		// The signed text starts with the full comma-joined key, so it matches the URL path built
		// from the same variable.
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
	 * 获取页面评论列表
	 * 
	 * @param item_id
	 *            页面id
	 */
	public static HttpTaskParams getPageCommentList(String item_id, int limit, int page) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/gcomment-list:pagecomments");
		params.addParam("pagecomments[item_id]", item_id);
		params.addParam("pagecomments[limit]", String.valueOf(limit));
		// offset always uses a page size of 15
		params.addParam("pagecomments[offset]", String.valueOf((page - 1) * 15));

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("gcomment-list:pagecomments");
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
	 * 添加页面评论
	 * 
	 * @param uid
	 *            用户id
	 * @param item_id
	 *            页面id
	 * @param content
	 *            评论内容
	 * @param reply_id
	 *            回复的评论id
	 */
	public static HttpTaskParams addPageComment(String uid, String item_id, String content, String reply_id) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/gcomment-add:addcomment");
		params.addParam("addcomment[item_id]", item_id);
		params.addParam("addcomment[uid]", uid);
		params.addParam("addcomment[content]", content);
		// reply_id is only sent when it is non-empty, so a top-level comment has no reply field
		// and one field fewer in the signed text.
		if (!TextUtil.isEmpty(reply_id)) {
			params.addParam("addcomment[reply_id]", reply_id);
		}

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("gcomment-add:addcomment");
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
	 * 删除页面评论
	 * 
	 * @param uid
	 *            用户id
	 * @param item_id
	 *            页面id
	 * @param id
	 *            评论id
	 */
	public static HttpTaskParams deletePageComment(String uid, String item_id, String id) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/gcomment-delete:deletecomment");
		// All three ids are added without an emptiness check.
		params.addParam("deletecomment[item_id]", item_id);
		params.addParam("deletecomment[uid]", uid);
		params.addParam("deletecomment[id]", id);

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("gcomment-delete:deletecomment");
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
	 * 举报页面评论
	 * 
	 * @param uid
	 *            用户id
	 * @param item_id
	 *            单页id
	 * @param id
	 *            评论id
	 */
	public static HttpTaskParams reportPageComment(String uid, String item_id, String id) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/gcomment-report:reportcomment");
		params.addParam("reportcomment[item_id]", item_id);
		// This method uses Android's TextUtils rather than TextUtil, and it adds uid only when uid
		// is neither null nor of length zero, so a report can be built without a uid.
		if (!TextUtils.isEmpty(uid)) {
			params.addParam("reportcomment[uid]", uid);
		}
		params.addParam("reportcomment[id]", id);

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("gcomment-report:reportcomment");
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
	 * 获取n攻略价格是否能购买
	 * 
	 * @param uid
	 *            用户id
	 * @param jnIds
	 *            n攻略id
	 */
	public static HttpTaskParams getJnPurchaseCheckInfo(String uid, String jnIds) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/purchase-check:purchase");
		params.addParam("purchase[uid]", uid);
		params.addParam("purchase[jn_ids]", jnIds);
		params.addParam("purchase[with_pages]", "1");
		// with_pages is fixed at 1 and t is the current time in whole seconds, so two calls made
		// in different seconds sign different texts.
		params.addParam("purchase[t]", System.currentTimeMillis() / 1000 + "");

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("purchase-check:purchase");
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
	 * 获取页面价格是否能购买
	 * 
	 * @param uid
	 *            用户id
	 * @param pageIds
	 *            页面id
	 */
	public static HttpTaskParams getPagePurchaseCheckInfo(String uid, String pageIds) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/purchase-check:purchase");
		params.addParam("purchase[uid]", uid);
		// This is the same request as the guide purchase check but carries page ids in place of
		// guide ids, under the same API key.
		params.addParam("purchase[page_ids]", pageIds);
		params.addParam("purchase[with_pages]", "1");
		params.addParam("purchase[t]", System.currentTimeMillis() / 1000 + "");

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("purchase-check:purchase");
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
	 * 创建n攻略/单页购买支付订单
	 * 
	 * @param type
	 *            订单类型
	 * @param uid
	 *            用户id
	 * @param jnId
	 *            n攻略id
	 * @param pageId
	 *            单页id
	 */
	public static HttpTaskParams createPurchaseOrder(String type, String uid, String jnId, String pageId) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/purchase-create:purchaseorder");
		params.addParam("purchaseorder[type]", type);
		params.addParam("purchaseorder[uid]", uid);
		params.addParam("purchaseorder[jn_id]", jnId);
		// page_id is optional and is added only when non-empty, while type, uid and jn_id are
		// always added.
		if (TextUtil.isNotEmpty(pageId)) {
			params.addParam("purchaseorder[page_id]", pageId);
		}

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("purchase-create:purchaseorder");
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
	 * 获取n攻略和单页价格是否能购买
	 * 
	 * @param uid
	 *            用户id
	 * @param jnId
	 *            n攻略id
	 * @param pageId
	 *            单页id
	 */
	public static HttpTaskParams getJnAndPagePrcie(String uid, String jnId, String pageId) {
		HttpTaskParams params;
		String api;
		// A guide id counts only when it is non-empty and not "0". For example, jnId "0" takes the
		// else branch, so only the price and purchase APIs are named and no update fields are
		// added.
		if (TextUtil.isNotEmpty(jnId) && !"0".equals(jnId)) {
			api = "guide-update:updateguide,page-detail:pageprice,purchase-check:purchase";
			params = getBasePostParams("https://guideapi.torbelio.com/" + api);
			params.addParam("updateguide[id]", jnId);
			params.addParam("updateguide[cover_size]", "w260h390,w670h446,w140h210,w670h420");
		} else {
			api = "page-detail:pageprice,purchase-check:purchase";
			params = getBasePostParams("https://guideapi.torbelio.com/" + api);
		}

		// The page price fields are added in both branches, with only id and price asked for as
		// return fields.
		params.addParam("pageprice[id]", pageId);
		params.addParam("pageprice[return_fields]", "id,price");
		// The purchase fields depend only on uid. The purchase API stays in the key in both
		// branches.
		if (TextUtil.isNotEmpty(uid)) {
			params.addParam("purchase[uid]", uid);
			params.addParam("purchase[jn_ids]", jnId);
			params.addParam("purchase[page_ids]", pageId);
			params.addParam("purchase[with_pages]", "1");
			params.addParam("purchase[t]", System.currentTimeMillis() / 1000 + "");
		}

		StringBuffer sbPostData = new StringBuffer();
		// The signed text starts with whichever key the branch above chose, so it always matches
		// the URL.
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
