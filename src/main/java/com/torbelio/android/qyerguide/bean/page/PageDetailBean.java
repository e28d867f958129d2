/*
 * Groups a page-detail response: a list of PageDetail trees, a list of updated guide entries and a
 * purchase-check object, each behind a plain getter and setter. Nothing is validated, so every
 * field is null until its setter is called.
 */
package com.torbelio.android.qyerguide.bean.page;

import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;

import java.util.List;

/**
 * 页面详情 json
 */

public class PageDetailBean {
    private List<PageDetail> pagedetail;
    private List<JnInfoJson> updateguide;
    private PurchaseCheckBean purchase;

    public List<PageDetail> getPagedetail() {
        return pagedetail;
    }

    public void setPagedetail(List<PageDetail> pagedetail) {
        this.pagedetail = pagedetail;
    }

    public List<JnInfoJson> getUpdateguide() {
        return updateguide;
    }

    public void setUpdateguide(List<JnInfoJson> updateguide) {
        this.updateguide = updateguide;
    }

    public PurchaseCheckBean getPurchase() {
        return purchase;
    }

    public void setPurchase(PurchaseCheckBean purchase) {
        this.purchase = purchase;
    }
}
