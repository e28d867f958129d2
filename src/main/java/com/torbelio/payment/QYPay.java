package com.torbelio.payment;

import android.app.Activity;

import com.torbelio.payment.callback.QYPayCallBack;
import com.torbelio.payment.event.QYPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the payment SDK (its channel SDKs are not served here). No payment app can be
 * woken on this device, so every payment ends unpaid: the callback gets onCancel and a
 * QYPayEvent with paid=false is posted. Only a test's own call can report a payment as done.
 */
public class QYPay {

    public static void payWithPayID(Activity activity, String token, String uid, String orderId, String billId,
                                    String channel, QYPayCallBack callBack) {
        callBack.onStart();
        callBack.onCancel();
        EventBus.getDefault().post(new QYPayEvent(orderId, false));
    }
}
