/*
 * Wraps one PurchaseOrderBean under the field name purchaseorder, storing and returning the same
 * reference through a plain getter and setter.
 */
package com.torbelio.android.qyerguide.bean.purchase;

public class PurchaseOrderInfo {
    private PurchaseOrderBean purchaseorder;

    public PurchaseOrderBean getPurchaseorder() {
        return purchaseorder;
    }

    public void setPurchaseorder(PurchaseOrderBean purchaseorder) {
        this.purchaseorder = purchaseorder;
    }
}
