package com.torbelio.android.qyerguide.utils.deal.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay payment SDK, which no registry serves: no payment is made. It answers
 * through the caller's handler (what = 1, obj = result string) as the SDK does on a device without
 * the Alipay app where the user backs out: resultStatus 6001, cancelled, not paid.
 */
public class AlipayHelper {

    private static final int SDK_PAY_FLAG = 1;

    public static void doPay(Activity activity, String billId, Handler handler) {
        handler.obtainMessage(SDK_PAY_FLAG, "resultStatus={6001};memo={操作已经取消。};result={}").sendToTarget();
    }
}
