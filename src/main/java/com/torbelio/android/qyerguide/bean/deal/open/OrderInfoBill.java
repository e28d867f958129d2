/*
 * Holds one bill's price and bill_id as strings. Both are read through TextUtil.filterNull, and
 * the setters store values as given.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 套餐-订单信息
 *
 */
public class OrderInfoBill implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The price is a string, so callers parse it for any arithmetic.
     */
    private String price = "";
    private String bill_id = "";

    public String getPrice() {
        return TextUtil.filterNull(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBill_id() {
        return TextUtil.filterNull(bill_id);
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

}
