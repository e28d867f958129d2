/*
 * Describes one refund money record as four string fields that default to empty. Setters store
 * values unchanged, and every getter passes its field through TextUtil.filterNull.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

/**
 * 退款流水
 */
public class OrderRefundMoneyDetail {

    /**
     * Date and time are held separately as plain strings; no parsing or formatting is applied.
     */
    private String date = "";
    private String time = "";
    /**
     * 退款项目
     */
    private String name = "";
    /**
     * 金额 已退款|退款中
     */
    private String amount = "";

    public String getDate() {
        return TextUtil.filterNull(date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return TextUtil.filterNull(time);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return TextUtil.filterNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return TextUtil.filterNull(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

}
