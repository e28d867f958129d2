/*
 * Answers every payment request the same way: both callbacks run at once on the calling thread,
 * before payWithPayID returns, and the token, the ids and the channel are never read.
 */
package com.torbelio.payment;

import android.app.Activity;

import com.torbelio.payment.callback.QYPayCallBack;

/**
 * Stand-in for the payment SDK (its channel SDKs are not served here). No payment app can be
 * woken on this device, so every payment ends unpaid: the callback gets onStart, then onCancel.
 */
public class QYPay {

    public static void payWithPayID(Activity activity, String token, String uid, String orderId, String billId,
                                    String channel, QYPayCallBack callBack) {
        callBack.onStart();
        callBack.onCancel();
    }
}
