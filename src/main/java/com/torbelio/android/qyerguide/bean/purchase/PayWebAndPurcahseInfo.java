/*
 * Groups three values into one container: a PurchaseCheckBean, a PagePrice and a list of
 * JnInfoJson. It has plain getters and setters and no other behavior. Unlike PurchaseCheckBean, it
 * has no Parcel support of its own.
 */
package com.torbelio.android.qyerguide.bean.purchase;

import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;

import java.util.List;

public class PayWebAndPurcahseInfo {
    private PurchaseCheckBean purchase;
    private PagePrice pageprice;
    /**
     * The setter stores the caller's list reference directly, so later changes to that list show
     * through the getter.
     */
    private List<JnInfoJson> updateguide;

    public List<JnInfoJson> getUpdateguide() {
        return updateguide;
    }

    public void setUpdateguide(List<JnInfoJson> updateguide) {
        this.updateguide = updateguide;
    }

    public PagePrice getPageprice() {
        return pageprice;
    }

    public void setPageprice(PagePrice pageprice) {
        this.pageprice = pageprice;
    }

    public PurchaseCheckBean getPurchase() {
        return purchase;
    }

    public void setPurchase(PurchaseCheckBean purchase) {
        this.purchase = purchase;
    }
}
