/*
 * Builds request parameters for the deals API: detail, products, departure dates, quick-buy
 * verification code, server time and order submission. Every request goes through getOpenParams,
 * which prefixes the path with the deals base, picks a POST or GET base and adds the signed-in
 * user's token. Callers then add their own fields and send the returned HttpTaskParams.
 */
package com.torbelio.android.qyerguide.httptask;

import com.androidex.http.params.HttpTaskParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.activity.deal.submit.module.OrderInfoModuleHandler;
import com.torbelio.android.qyerguide.bean.deal.open.OrderContacts;
import com.torbelio.android.qyerguide.bean.deal.open.SubmitOrderInfo;
import com.torbelio.android.qyerguide.httptask.deal.OrderHttpUtil;

/**
 * 特卖(折扣)详情、套餐、出发日期、下单相关请求
 */
public class DealHtpUtil extends BaseHtpUtil {

	private static final String LASTMINUTE = "https://open.travelguide.example/lastminute/";

	private static HttpTaskParams getOpenParams(boolean post, String path) {
		// post chooses only the base builder; the token is added for both methods and is read when
		// the request is built.
		HttpTaskParams params = post ? getOpenBasePostParams(LASTMINUTE + path) : getOpenBaseGetParams(LASTMINUTE + path);
		params.addParam("oauth_token", QaApplication.getUserManager().getUserToken());
		return params;
	}

	/**
	 * 用户订单列表，同 OrderHttpUtil.getUserOrderList
	 */
	public static HttpTaskParams getUserOrderList(int pageNum, int pageSize, String type) {
		// Delegates unchanged, so the URL and parameters are the ones OrderHttpUtil defines.
		return OrderHttpUtil.getUserOrderList(pageNum, pageSize, type);
	}

	/**
	 * 折扣详情
	 *
	 * @param from    来源页面
	 * @param pushUrl 推送来源url，其中的 ra_ 参数一并带上
	 */
	public static HttpTaskParams getDealDetailById(String dealId, String from, String pushUrl) {
		HttpTaskParams params = getOpenParams(false, "app_lastminute_detail");
		params.addParam("id", dealId);
		params.addParam("from", from);
		// pushUrl is handed to the inherited addPushParams, which decides what to add from it.
		addPushParams(params, pushUrl);
		return params;
	}

	/**
	 * 折扣的套餐列表及下单须知
	 */
	public static HttpTaskParams getDealProdcut(String dealId) {
		HttpTaskParams params = getOpenParams(false, "app_lastminute_products");
		params.addParam("id", dealId);
		return params;
	}

	/**
	 * 套餐的出发日期，data为按月分组的数组
	 */
	public static HttpTaskParams getDepartureDate(String productId) {
		HttpTaskParams params = getOpenParams(false, "app_product_departure_date");
		params.addParam("pid", productId);
		return params;
	}

	/**
	 * 未登录快速下单时发送手机验证码
	 */
	public static HttpTaskParams getQuickBuyVerifyCode(String phone, String nationCode) {
		// Sent as POST, like order submission; the lookups in this class use GET.
		HttpTaskParams params = getOpenParams(true, "app_quick_buy_send_code");
		params.addParam("phone", phone);
		params.addParam("nationcode", nationCode);
		return params;
	}

	/**
	 * 服务器时间
	 */
	public static HttpTaskParams getServerTime() {
		return getOpenParams(false, "app_server_time");
	}

	/**
	 * 提交订单：套餐、数量、价格、联系人，以及各模块(出行人、快递等)的字段
	 */
	public static HttpTaskParams getSubmitOrder(SubmitOrderInfo info, String nationCode, String verifyCode, OrderInfoModuleHandler handler) {
		HttpTaskParams params = getOpenParams(true, "order/submit");
		params.addParam("cid", info.getCid());
		// Counts are sent as decimal strings, and the boolean flags below are sent as 1 or 0.
		params.addParam("num", String.valueOf(info.getNum()));
		params.addParam("child_num", String.valueOf(info.getChildNum()));
		params.addParam("room_num", String.valueOf(info.getRoomNum()));
		params.addParam("price", info.getPrice());
		params.addParam("need_pay_price", info.getNeedPayPrice());
		params.addParam("coupon_id", info.getCoupon_id());
		params.addParam("datetime_startdate", info.getDatetime_startdate());
		params.addParam("datetime_starttime", info.getDatetime_starttime());
		params.addParam("datetime_enddate", info.getDatetime_enddate());
		params.addParam("datetime_endtime", info.getDatetime_endtime());
		params.addParam("is_wifi_single_day", info.isWifiSingleDay() ? "1" : "0");
		OrderContacts contacts = info.getUserInfo();
		// Without contacts, no buyer fields are sent, and update_contact is left out as well.
		if (contacts != null) {
			params.addParam("buyerinfo_name", contacts.getName());
			params.addParam("buyerinfo_phone", contacts.getPhone());
			params.addParam("buyerinfo_email", contacts.getEmail());
			params.addParam("buyerinfo_weixin_id", contacts.getWeixin_id());
			params.addParam("buyer_msg", contacts.getComment());
			params.addParam("update_contact", info.isUpdateContact() ? "1" : "0");
		}
		params.addParam("nationcode", nationCode);
		params.addParam("verify_code", verifyCode);
		// The handler receives the filled params and its return value becomes the request, so
		// module fields such as travellers are added last.
		return handler.getPostModuleParams(params);
	}
}
