/*
 * Carries an order's refund data: flags and amounts, supplier contact texts, reason and result
 * messages, and a list of OrderRefundMoneyDetail records. Setters store values exactly as given;
 * most string getters pass the stored field through TextUtil.filterNull, while getRefund_reason
 * returns it unchanged. The fields are independent, and no method reads one field to derive
 * another.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.util.ArrayList;

public class OrderRefund {

    /**
     * Defaults to false and stays so until setAuth is called.
     */
    private boolean auth = false;
    /**
     * Defaults to 0 when never set.
     */
    private int refund = 0;
    private String supplier_name = "";
    private String guest_hotline = "";
    private String complaints_hotline = "";
    private String work_hours = "";
    /**
     * Unlike the string fields, this has no default, so getDetail returns null until setDetail is
     * called; the list reference is stored and returned without copying.
     */
    private ArrayList<OrderRefundMoneyDetail> detail;
    /**
     * 退款原因
     */
    private String refund_reason = "";
    /**
     * 提示
     */
    private String refund_desc = "";
    /**
     * 退订结果提示
     */
    private String feedback = "";
    /**
     * 退订总额
     */
    private String total_price = "";

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getTotal_price() {
        return TextUtil.filterNull(total_price);
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public String getSupplier_name() {
        return TextUtil.filterNull(supplier_name);
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getGuest_hotline() {
        return TextUtil.filterNull(guest_hotline);
    }

    public void setGuest_hotline(String guest_hotline) {
        this.guest_hotline = guest_hotline;
    }

    public String getComplaints_hotline() {
        return TextUtil.filterNull(complaints_hotline);
    }

    public void setComplaints_hotline(String complaints_hotline) {
        this.complaints_hotline = complaints_hotline;
    }

    public String getWork_hours() {
        return TextUtil.filterNull(work_hours);
    }

    public void setWork_hours(String work_hours) {
        this.work_hours = work_hours;
    }

    public String getRefund_reason() {
        // Returns the stored field directly, so a null passed to setRefund_reason comes back as
        // null.
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getFeedback() {
        return TextUtil.filterNull(feedback);
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getRefund_desc() {
        return TextUtil.filterNull(refund_desc);
    }

    public void setRefund_desc(String refund_desc) {
        this.refund_desc = refund_desc;
    }

    public ArrayList<OrderRefundMoneyDetail> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<OrderRefundMoneyDetail> detail) {
        this.detail = detail;
    }

}
