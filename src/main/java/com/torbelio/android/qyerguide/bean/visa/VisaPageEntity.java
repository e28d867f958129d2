/*
 * Holds the single url of a visa information page. It starts as an empty string.
 */
package com.torbelio.android.qyerguide.bean.visa;

/**
 * page of a visa reply: the url of the visa information page.
 */
public class VisaPageEntity {
    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
