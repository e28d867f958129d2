/*
 * Holds one page of OrderInfo entries with a plain getter and setter; the list is null until it is
 * set.
 */
package com.torbelio.android.qyerguide.bean.deal;

import com.torbelio.android.qyerguide.bean.deal.open.OrderInfo;

import java.util.List;

/**
 * orders: one page of the user's orders.
 */
public class MyOrderBean {
    private List<OrderInfo> list;

    public List<OrderInfo> getList() {
        return list;
    }

    public void setList(List<OrderInfo> list) {
        this.list = list;
    }
}
