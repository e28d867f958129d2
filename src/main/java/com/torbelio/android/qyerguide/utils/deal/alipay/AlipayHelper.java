/*
 * Runs one payment as a fixed sequence: an HTTP request for pay info, a check of is_payable,
 * decoding of des, then the SDK call on a worker thread. Success and failure come back by
 * different routes. The SDK result arrives through the caller's Handler, while every earlier
 * failure is posted as a PayEvent on EventBus, so a caller must watch both.
 */
package com.torbelio.android.qyerguide.utils.deal.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.androidex.http.task.HttpTask;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.bean.deal.open.OrderPayInfo;
import com.torbelio.android.qyerguide.httptask.deal.PayHtpUtil;
import com.torbelio.android.qyerguide.utils.deal.alipay.event.PayEvent;
import com.torbelio.android.qyerguide.wxapi.WxPayHelper;

import de.greenrobot.event.EventBus;

/**
 * 支付宝支付: 取账单的支付信息, 解出订单串后在后台线程交给支付宝 SDK 的 PayTask,
 * 其结果串经调用方的 handler 送回(what = 1, obj = 结果串). 取不到支付信息时发出 alipay 的失败 PayEvent.
 */
public class AlipayHelper {

    /**
     * The Handler must check for this what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    public static void doPay(final Activity activity, String billId, final Handler handler) {
        HttpTask httpTask = new HttpTask();
        httpTask.setHttpTaskParams(PayHtpUtil.getPayInfoByAlipay(billId));
        httpTask.setListener(new QyerJsonListener<OrderPayInfo>(OrderPayInfo.class) {
            @Override
            public void onTaskResult(OrderPayInfo result) {
                // Only the exact string "0" is treated as not payable, and the server's msg is
                // passed on. Any other value, including null, goes on to payment.
                if ("0".equals(result.getIs_payable())) {
                    postErrorPayEvent(result.getMsg());
                    return;
                }
                // A null result means des could not be decoded, and the payment stops with a fixed
                // message.
                final String orderInfo = WxPayHelper.decodePayParams(result.getDes());
                if (orderInfo == null) {
                    postErrorPayEvent("支付信息有误");
                    return;
                }
                // PayTask 会阻塞到用户离开支付页, 不能在主线程调用
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String payResult = new PayTask(activity).pay(orderInfo, true);
                        // The Message is delivered on the Handler's own thread, so the caller
                        // handles the raw string there, e.g. with Result.
                        handler.obtainMessage(SDK_PAY_FLAG, payResult).sendToTarget();
                    }
                }).start();
            }

            @Override
            public void onTaskFailed(int errType, String errMsg) {
                // A network failure posts the same event as a refusal from the server. Only msg
                // tells them apart.
                postErrorPayEvent(errMsg);
            }
        });
        httpTask.execute();
    }

    private static void postErrorPayEvent(String msg) {
        PayEvent payEvent = new PayEvent();
        // The "alipay" type lets subscribers that also receive other payment events tell this one
        // apart.
        payEvent.setPayType("alipay");
        payEvent.setPayStatus(PayEvent.PAY_ERROR);
        payEvent.setMsg(msg);
        EventBus.getDefault().post(payEvent);
    }
}
