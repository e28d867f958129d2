/*
 * Holds a page id, its price as text and the not_pay flag. The flag defaults to false, so a page
 * counts as purchasable unless not_pay is set. The price stays unparsed text here.
 */
package com.torbelio.android.qyerguide.bean.purchase;

/**
 * page-detail:pageprice: the page id and its price. not_pay marks a page that cannot be bought.
 */
public class PagePrice {
    private String  id    = "";
    private String  price = "";
    private boolean not_pay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isNotPay() {
        return not_pay;
    }

    public void setNot_pay(boolean not_pay) {
        this.not_pay = not_pay;
    }
}
