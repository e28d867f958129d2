/*
 * Carries a lastminute order being submitted: product id, title, price and departure time as text,
 * the category, three prices as doubles, the payment type code as text, and the WiFi pickup and
 * return times. The string fields default to empty text, and all string getters except
 * getLastminutePrice go through TextUtil.filterNull. The doubles default to 0.0.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

public class SubmitLastminute implements Serializable {

    private String id="";
    private String title="";
    private String productPrice="";
    private String departTime="";
    private String cid="";
    // 分类的名称
    private String categoryTitle="";

    /**
     * These prices are doubles, so sums built from them carry binary floating-point rounding; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double productTotalPrice;
    private double singleRoomPrice;
    private double disAppCountPrice;


    /**
     * productType is text here, while Product keeps the same 0/1 code as an int and reads it as a
     * ProductTypeTagEnum. Compare this value with "0" or "1", not with the enum.
     */
    private String productType="";//1为预付款和0为全款
    private String getWifiTime="";//取wifi时间
    private String restoreWifiTime="";//还wifi时间
    // 1C产品价格提示信息
    private String lastminutePrice="";

    public void setLastminutePrice(String lastminutePrice) {
        this.lastminutePrice = lastminutePrice;
    }

    /**
     * Unlike the other string getters, this returns the field unchanged, so a null passed to
     * setLastminutePrice comes back as null.
     */
    public String getLastminutePrice() {
        return lastminutePrice;
    }

    public String getId() {
        return TextUtil.filterNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return TextUtil.filterNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductPrice() {
        return TextUtil.filterNull(productPrice);
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getDepartTime() {
        return TextUtil.filterNull(departTime);
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getCid() {
        return TextUtil.filterNull(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCategoryTitle() {
        return TextUtil.filterNull(categoryTitle);
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public double getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(double productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public double getSingleRoomPrice() {
        return singleRoomPrice;
    }

    public void setSingleRoomPrice(double singleRoomPrice) {
        this.singleRoomPrice = singleRoomPrice;
    }

    public double getDisAppCountPrice() {
        return disAppCountPrice;
    }

    public void setDisAppCountPrice(double disAppCountPrice) {
        this.disAppCountPrice = disAppCountPrice;
    }

    public String getProductType() {
        return TextUtil.filterNull(productType);
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getGetWifiTime() {
        return TextUtil.filterNull(getWifiTime);
    }

    public void setGetWifiTime(String getWifiTime) {
        this.getWifiTime = getWifiTime;
    }

    public String getRestoreWifiTime() {
        return TextUtil.filterNull(restoreWifiTime);
    }

    public void setRestoreWifiTime(String restoreWifiTime) {
        this.restoreWifiTime = restoreWifiTime;
    }
}
