// Stand-in for the Alipay SDK's PayTask (the SDK is not served by any registry). No payment is made:
// on a device without the Alipay app the SDK opens its own pay page, and the user backs out of it,
// so an order string with an order number and an amount is answered with resultStatus 6001
// (cancelled); one without them is refused with 4000 (failed). Nothing ever answers paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks until the pay page is left and returns the result string, e.g. "resultStatus={6001};memo={...};result={}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo == null || !orderInfo.contains("out_trade_no=") || !orderInfo.contains("total_fee=")) {
            return "resultStatus={4000};memo={订单信息错误};result={}";
        }
        // Never pays, unlike Alipay's PayTask, which runs the payment and answers 9000 on success.
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
