/*
 * Holds the title, link and photo url a page offers for sharing. All three start as empty strings.
 * The setters store values as given, so null can still be set.
 */
package com.torbelio.android.qyerguide.bean.share;

/**
 * The plain share source (title, link, photo) that deal and subject pages turn into a ShareInfo.
 */
public class BaseShare {
    private String title    = "";
    private String url      = "";
    private String photoUrl = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
