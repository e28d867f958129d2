/*
 * Carries the outcome of one payment attempt: a pay type, a status that is one of the PAY_* codes,
 * an error code and a message. The producer of the event sets these fields and its consumers read
 * them back.
 */
package com.torbelio.android.qyerguide.utils.deal.alipay.event;

import com.androidex.util.TextUtil;

public class PayEvent {

    public final static int PAY_OK = 1;
    public final static int PAY_ERROR = 2;
    public final static int PAY_OUT_OF_TIME = 3;
    public final static int PAY_START_PLAT = 4;
    public final static int PAY_USER_CANCELED = 5;

    private String payType = "";
    /**
     * Starts at 0, which no PAY_* constant uses, so an event whose status was never set differs
     * from every defined outcome.
     */
    private int payStatus = 0;
    private String payErrorCode = "";
    private String msg = "";

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getMsg() {
        // Passed through TextUtil.filterNull on read, as is the error code, while payType is
        // returned as stored.
        return TextUtil.filterNull(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPayErrorCode() {
        return TextUtil.filterNull(payErrorCode);
    }

    public void setPayErrorCode(String payErrorCode) {
        this.payErrorCode = payErrorCode;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
