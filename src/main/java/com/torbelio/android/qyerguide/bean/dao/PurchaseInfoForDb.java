/*
 * Holds one purchase record as plain fields: a Long id, jnId, a name, a purchased flag and
 * buy_pages. A full constructor sets all five at once, while the empty one leaves them at their
 * defaults for the setters to fill. No method checks its input, so null ids and strings are kept
 * as given.
 */
package com.torbelio.android.qyerguide.bean.dao;

public class PurchaseInfoForDb{
    private Long id;
    private String jnId;
    private String name;
    private boolean is_purchased;
    private String buy_pages;

    public PurchaseInfoForDb( Long id, String jnId, String name, boolean is_purchased, String buy_pages) {
        this.id = id;
        this.jnId = jnId;
        this.name = name;
        this.is_purchased = is_purchased;
        this.buy_pages = buy_pages;
    }

    public PurchaseInfoForDb() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJnId() {
        return jnId;
    }

    public void setJnId(String jnId) {
        this.jnId = jnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public String getBuy_pages() {
        return buy_pages;
    }

    public void setBuy_pages(String buy_pages) {
        this.buy_pages = buy_pages;
    }

}
