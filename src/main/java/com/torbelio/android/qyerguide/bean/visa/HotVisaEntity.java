/*
 * Holds a hot visa entry's title and target link. Both start as empty strings, and the setters
 * store values unchanged.
 */
package com.torbelio.android.qyerguide.bean.visa;

/**
 * 热门签证: a title and the visa page it opens.
 */
public class HotVisaEntity {
    private String title = "";
    private String link  = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
