/*
 * Wraps a MyOrderBean under the orders field, with a plain getter and setter.
 */
package com.torbelio.android.qyerguide.bean.deal;

public class MyOrderHtpBean {

    private MyOrderBean orders;

    public MyOrderBean getOrders() {
        return orders;
    }

    public void setOrders(MyOrderBean orders) {
        this.orders = orders;
    }
}
