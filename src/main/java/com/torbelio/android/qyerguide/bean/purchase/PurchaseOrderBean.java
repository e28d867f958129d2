/*
 * Holds the payment page url and the form fields as a single JSON text. Both start empty, and the
 * JSON is kept unparsed for the caller to decode.
 */
package com.torbelio.android.qyerguide.bean.purchase;

/**
 * purchase-create:purchaseorder: the pay page url and the form fields to post to it, as a JSON
 * object text.
 */
public class PurchaseOrderBean {
    private String url    = "";
    private String params = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
