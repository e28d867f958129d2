/*
 * Builds POST parameters that ask the server for the payment data of a placed order. The Alipay
 * and WeChat helpers only fix the method value passed to getPayInfo, which adds the user token,
 * the method and the bill id.
 */
package com.torbelio.android.qyerguide.httptask.deal;

import com.androidex.http.params.HttpTaskParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.httptask.BaseHtpUtil;

/**
 * 描述：支付结果相关API
 */
public class PayHtpUtil extends BaseHtpUtil {

    /**
     * 获取支付宝支付信息
     */
    public static HttpTaskParams getPayInfoByAlipay(String outTradeNo) {
        return getPayInfo("alipay", outTradeNo);
    }

    /**
     * 获取微信支付信息
     */
    public static HttpTaskParams getPayInfoByWxPay(String outTradeNo) {
        return getPayInfo("weixinpay", outTradeNo);
    }

    /**
     * 获取下单后生成的支付必要信息
     *
     * @param method    支付方式：alipay,weixinpay
     * @param bill_id   下单后返回来的流水号
     */
    public static HttpTaskParams getPayInfo(String method, String bill_id) {
        HttpTaskParams params = getOpenBasePostParams("https://open.travelguide.example/lastminute/order/pay_info");
        params.addParam("oauth_token", QaApplication.getUserManager().getUserToken());
        // The two wrappers pass alipay or weixinpay here; other callers supply their own value.
        params.addParam("method", method);
        params.addParam("bill_id", bill_id);
        return params;
    }
}
