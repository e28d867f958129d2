/*
 * Wraps one PurchaseCheckBean under the field name purchase and offers only a getter and a setter.
 */
package com.torbelio.android.qyerguide.bean.purchase;

public class PurchaseCheckInfo {
    private PurchaseCheckBean purchase;

    public PurchaseCheckBean getPurchase() {
        return purchase;
    }

    public void setPurchase(PurchaseCheckBean purchase) {
        this.purchase = purchase;
    }
}
