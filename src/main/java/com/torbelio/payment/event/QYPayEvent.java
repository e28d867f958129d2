package com.torbelio.payment.event;

/**
 * 一次支付的结果事件(订单模块回调 PayResultCallback 的参数类型)
 */
public class QYPayEvent {
}
