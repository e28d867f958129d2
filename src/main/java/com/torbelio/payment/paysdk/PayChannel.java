/*
 * Holds payment channel identifiers; only Alipay's is defined, and the getter returns that
 * constant.
 */
package com.torbelio.payment.paysdk;

/**
 * 支付渠道
 */
public class PayChannel {

    public static final String ALIPAY = "alipay";

    public static String getAliPayChannel() {
        return ALIPAY;
    }
}
