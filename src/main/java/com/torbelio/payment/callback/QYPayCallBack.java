/*
 * Callback set for one payment attempt; QYPay calls onStart and then onCancel.
 */
package com.torbelio.payment.callback;

/**
 * 支付过程回调(主线程)
 */
public interface QYPayCallBack {

    void onStart();

    /** 已唤起支付, 结果需向服务器确认 */
    void onPrepareToPay();

    void onError(String message);

    /** 支付未完成 */
    void onCancel();

    void onSuccess();
}
