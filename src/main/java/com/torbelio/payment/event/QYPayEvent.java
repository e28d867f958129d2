package com.torbelio.payment.event;

/**
 * 一次支付的结果(EventBus 发送): 订单号和是否已支付
 */
public class QYPayEvent {

    private final String  orderId;
    private final boolean paid;

    public QYPayEvent(String orderId, boolean paid) {
        this.orderId = orderId;
        this.paid = paid;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isPaid() {
        return paid;
    }
}
