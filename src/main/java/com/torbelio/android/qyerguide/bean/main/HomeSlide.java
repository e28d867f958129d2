/*
 * Describes one slide with string fields that start as empty strings, so the getters do not return
 * null before a setter runs. A flag switches getUrl to a fixed address.
 */
package com.torbelio.android.qyerguide.bean.main;

import com.androidex.util.TextUtil;

import java.io.Serializable;

public class HomeSlide implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String USERURL = "http://appview.example/op/zt/xinshou.html";

    private String url = "";

    private String image = "";

    /**
     * When true, getUrl ignores url and returns USERURL; the flag has a setter but no getter.
     */
    private boolean isUserGuide = false;

    private String type = "";

    private String guide = "";

    private String title = "";

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = TextUtil.filterNull(guide);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = TextUtil.filterNull(type);
    }

    /**
     * For example, after setUrl with some address and setUserGuide(true), this returns USERURL;
     * after setUserGuide(false), it returns the stored address again.
     */
    public String getUrl() {
        return isUserGuide ? USERURL : url;
    }

    public void setUrl(String url) {
        this.url = TextUtil.filterNull(url);
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = TextUtil.filterNull(image);
    }

    public void setUserGuide(boolean isUserGuide) {
        this.isUserGuide = isUserGuide;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stored as given, without the TextUtil.filterNull call the other setters use.
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
