/*
 * Holds one coupon's fields as serializable data. String fields start empty, and each string
 * setter passes its value through TextUtil.filterNull before storing it. The expiry flag and the
 * count are stored as given. The three int constants tag which coupon list is being shown.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponInfo implements Serializable {

    /**
     * A fixed id keeps the serialized form matching across recompiles of this class, which a
     * computed id would not guarantee.
     */
    private static final long serialVersionUID = 70L;

    /** 优惠券tab-未使用 */
    public static final int TYPE_UNUSED_COUPON = 0x01;
    /** 优惠券tab-已使用 */
    public static final int TYPE_USED_COUPON = 0x02;
    /** 可用优惠券 */
    public static final int TYPE_AVAILABLE_COUPON = 0x03;

    public static final String COUPON_USING_HELPER_URL = "http://m.travelguide.example/u/promocode/Q&A?source=app2";

    /**
     * Because of these empty defaults, a freshly made coupon returns empty strings, not null,
     * before any setter runs.
     */
    private String id = "";
    private String code = "";
    private String amount = "";
    private String title = "";
    private String rule_name = "";
    private String rule_detail = "";
    private String available_time = "";
    private boolean is_expered;
    /**
     * Starts at 0 and is not filtered, so setCount stores negative values as given.
     */
    private int count = 0;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = TextUtil.filterNull(value);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = TextUtil.filterNull(value);
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String value) {
        this.amount = TextUtil.filterNull(value);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = TextUtil.filterNull(value);
    }

    public String getRule_name() {
        return rule_name;
    }

    public void setRule_name(String value) {
        this.rule_name = TextUtil.filterNull(value);
    }

    public String getRule_detail() {
        return rule_detail;
    }

    public void setRule_detail(String value) {
        this.rule_detail = TextUtil.filterNull(value);
    }

    public String getAvailable_time() {
        return available_time;
    }

    public void setAvailable_time(String value) {
        this.available_time = TextUtil.filterNull(value);
    }

    /**
     * The getter name repeats the prefix because the field itself already starts with is_.
     */
    public boolean isIs_expered() {
        return is_expered;
    }

    public void setIs_expered(boolean is_expered) {
        this.is_expered = is_expered;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
