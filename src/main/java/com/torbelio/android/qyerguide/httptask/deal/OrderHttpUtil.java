/*
 * Builds HttpTaskParams for the order endpoints: list, detail, status query, refund info, refund
 * request, deletion and the fields needed to place an order. Each method starts from a base GET or
 * POST parameter set from BaseHtpUtil, adds the current user's oauth token, then adds its own
 * keys. Nothing is sent here; the caller executes the returned params.
 */
package com.torbelio.android.qyerguide.httptask.deal;

import com.androidex.http.params.HttpTaskParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.httptask.BaseHtpUtil;

/**
 * 描述：订单有关的接口集合类
 */
public class OrderHttpUtil extends BaseHtpUtil {

    /**
     * 获得用户所有订单列表
     */
    public static HttpTaskParams getUserOrderList(int pageNum, int pageSize, String type) {
        HttpTaskParams mTaskParams = getOpenBasePostParams("https://open.travelguide.example/lastminute/order/list");
        // The token is read from the user manager when the params are built, not when the request
        // is later executed.
        mTaskParams.addParam("oauth_token", QaApplication.getUserManager().getUserToken());
        // A pageSize of 0 means the default size. getUserOrderList(2, 0, type) sends page=2 and
        // pageSize=10, while a pageSize of 20 is sent as 20.
        mTaskParams.addParam("pageSize", pageSize == 0 ? "10" : pageSize + "");
        mTaskParams.addParam("page", pageNum + "");
        mTaskParams.addParam("type", type);
        return mTaskParams;
    }

    /**
     * 根据oderId 查询订单详情
     */
    public static HttpTaskParams getOrderInfoBuyId(String orderId) {
        HttpTaskParams mTaskParams = getOpenBasePostParams("https://open.travelguide.example/lastminute/order/detail");
        mTaskParams.addParam("oauth_token", QaApplication.getUserManager().getUserToken());
        mTaskParams.addParam("order_id", orderId);
        return mTaskParams;
    }

    /**
     * 查询订单状态
     */
    public static HttpTaskParams getUpdateOrderStatus(String outTradeNo) {
        // Unlike the detail and refund calls, the status query is a GET request keyed by the trade
        // number.
        HttpTaskParams mTaskParams = getOpenBaseGetParams("https://open.travelguide.example/lastminute/app_query");
        mTaskParams.addParam("out_trade_no", outTradeNo);
        mTaskParams.addParam("oauth_token", QaApplication.getUserManager().getUserToken());
        return mTaskParams;
    }

    /**
     * 订单退款信息
     */
    public static HttpTaskParams getOrderRefundInfo(String outTradeNo) {
        HttpTaskParams mTaskParams = getOpenBasePostParams("https://open.travelguide.example/lastminute/app_post_query_refund");
        mTaskParams.addParam("oauth_token", QaApplication.getUserManager().getUserToken());
        // The argument named outTradeNo is sent under the order_id key, the same key that
        // getOrderInfoBuyId uses.
        mTaskParams.addParam("order_id", outTradeNo);
        return mTaskParams;
    }

    /**
     * 申请退款
     */
    public static HttpTaskParams postApplayRefund(String orderId, String
            reason, String explain) {
        HttpTaskParams params = getOpenBasePostParams("https://open.travelguide.example/lastminute/app_post_apply_refund");
        params.addParam("oauth_token", QaApplication.getUserManager().getUserToken());
        params.addParam("order_id", orderId);
        // The reason goes in remark, and the free-text explanation goes in refund_desc.
        params.addParam("remark", reason);
        params.addParam("refund_desc", explain);
        return params;
    }

    /**
     * 删除订单
     */
    public static HttpTaskParams postDelOrder(String id) {
        HttpTaskParams params = getOpenBasePostParams("https://open.travelguide.example/lastminute/app_post_del_orderform");
        params.addParam("oauth_token", QaApplication.getUserManager().getUserToken());
        params.addParam("id", id);
        return params;
    }

    /**
     * 获取商品下单需要的每一项信息
     */
    public static HttpTaskParams getProductFields(String cid, String price) {
        // This is a GET request; cid and price are passed through as strings unchanged.
        HttpTaskParams params = getOpenBaseGetParams("https://open.travelguide.example/lastminute/goods/get_product_fields");
        params.addParam("oauth_token", QaApplication.getUserManager().getUserToken());
        params.addParam("cid", cid);
        params.addParam("price", price);
        return params;
    }

}
