/*
 * Starts a WeChat Pay payment for an order and reports progress as PayEvent objects tagged "wxpay"
 * on the default EventBus. pay checks WeChat, then fetches pay info for the order. The listener
 * either posts an error or posts a start event and calls wxPay, which decodes the parameters with
 * decodePayParams and sends them to WeChat as a PayReq.
 */
package com.torbelio.android.qyerguide.wxapi;

import android.app.Activity;
import android.net.Uri;

import com.androidex.http.task.HttpTask;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.bean.deal.open.OrderPayInfo;
import com.torbelio.android.qyerguide.httptask.deal.PayHtpUtil;
import com.torbelio.android.qyerguide.utils.deal.alipay.Base64;
import com.torbelio.android.qyerguide.utils.deal.alipay.event.PayEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * <b>包名：</b>com.torbelio.android.qyerguide.wxapi<br/>
 */
public class WxPayHelper {

    private static final String WX_APPID = "YOUR_WX_APP_ID";

    public static void pay(final Activity activity, OrderInfoNew orderInfoNew) {
        if (!checkWxInstalled(activity)) {
            ToastUtil.showToast(R.string.toast_wxpay_no_weixin);
            // An event is posted on this early exit too, with no status or message set.
            postEmptyEvent();
            return;
        }
        HttpTask httpTask = new HttpTask();
        // Only the first bill's id is sent to the server.
        httpTask.setHttpTaskParams(PayHtpUtil.getPayInfoByWxPay(orderInfoNew.getBills().get(0).getBill_id()));
        httpTask.setListener(new QyerJsonListener<OrderPayInfo>(OrderPayInfo.class) {
            @Override
            public void onTaskResult(OrderPayInfo result) {
                // When the server returns is_payable "0", its message is posted as an error and
                // WeChat is not called; any other value starts payment.
                if (result.getIs_payable().equals("0")) {
                    postErrorPayEvent(result.getMsg());
                } else {
                    postStartPayEvent();
                    wxPay(activity, result);
                }
            }

            @Override
            public void onTaskFailed(int errType, String errMsg) {
                postErrorPayEvent(errMsg);
            }
        });
        httpTask.execute();
    }

    private static void wxPay(Activity activity, OrderPayInfo orderPayInfo) {
        String wxpayInfo = decodePayParams(orderPayInfo.getDes());
        if (wxpayInfo == null) {
            postErrorPayEvent("支付信息有误");
            return;
        }
        LogMgr.e("WxPayHelper", wxpayInfo);
        // Quotes are stripped and "?" is prefixed so Uri can read the key=value pairs, e.g.
        // appid="a"&sign="b" becomes ?appid=a&sign=b.
        Uri uri = Uri.parse("?" + wxpayInfo.replaceAll("\"", ""));
        PayReq payReq = new PayReq();
        payReq.appId = uri.getQueryParameter("appid");
        payReq.partnerId = uri.getQueryParameter("partnerid");
        payReq.prepayId = uri.getQueryParameter("prepayid");
        payReq.nonceStr = uri.getQueryParameter("noncestr");
        payReq.timeStamp = uri.getQueryParameter("timestamp");
        payReq.packageValue = uri.getQueryParameter("package");
        payReq.sign = uri.getQueryParameter("sign");

        // The API uses the app id from the decoded parameters, not WX_APPID from the install
        // check.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, payReq.appId);
        api.sendReq(payReq);
    }

    private static boolean checkWxInstalled(final Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APPID);
        // WeChat must be installed and report an API level at least this value, or pay treats it
        // as unavailable.
        final int EXACT_SDK_VERSION = 0x21020001;
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= EXACT_SDK_VERSION;
    }

    /**
     * Strips two layers: Base64-decode, cut the current user's uid length from the front and 20
     * characters from the end, then Base64-decode again. E.g. a 6-character uid and a 40-character
     * first decode leave 14 characters to decode. Blank input gives "" and a null second decode
     * gives null, which wxPay reports as an error.
     */
    public static String decodePayParams(String des) {
        if (TextUtil.isEmptyTrim(des)) {
            return "";
        }
        byte[] base64Decode = Base64.decode(des);
        String uid = new String(base64Decode);
        uid = uid.substring(QaApplication.getUserManager().getUser().getUid().length());
        base64Decode = Base64.decode(uid.substring(0, uid.length() - 20));
        if (base64Decode == null) {
            return null;
        }
        return new String(base64Decode);
    }

    private static void postErrorPayEvent(String msg) {
        PayEvent payEvent = new PayEvent();
        payEvent.setPayType("wxpay");
        // Errors use status 2 here, while postStartPayEvent uses 4.
        payEvent.setPayStatus(2);
        payEvent.setMsg(msg);
        EventBus.getDefault().post(payEvent);
    }

    private static void postStartPayEvent() {
        PayEvent payEvent = new PayEvent();
        payEvent.setPayType("wxpay");
        payEvent.setPayStatus(4);
        EventBus.getDefault().post(payEvent);
    }

    private static void postEmptyEvent() {
        PayEvent payEvent = new PayEvent();
        payEvent.setPayType("wxpay");
        EventBus.getDefault().post(payEvent);
    }

}
