/*
 * Groups an order's contact details, its list of product-specific order modules and its coupon
 * information into one plain holder. No defaults are set, so each getter returns null until its
 * setter is called, and setters store the references they are given.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import java.util.ArrayList;

public class OrderProductFields {

    /**
     * 联系方式
     */
    private OrderContacts contact_info;
    /**
     * 特殊信息列表 json
     */
    private ArrayList<OrderModule> product_fields;
    /**
     * 优惠码信息
     */
    private CouponInfo coupon_info;

    public OrderContacts getContact_info() {
        return contact_info;
    }

    public void setContact_info(OrderContacts contact_info) {
        this.contact_info = contact_info;
    }

    public ArrayList<OrderModule> getProduct_fields() {
        return product_fields;
    }

    public void setProduct_fields(ArrayList<OrderModule> product_fields) {
        this.product_fields = product_fields;
    }

    public CouponInfo getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(CouponInfo coupon_info) {
        this.coupon_info = coupon_info;
    }
}
