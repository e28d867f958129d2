/*
 * Holds a notice's title, subtitle and target url as text. All three start empty and each setter
 * passes input through TextUtil.filterNull, so the getters return "" when nothing has been set.
 */
package com.torbelio.android.qyerguide.bean.main;

import com.androidex.util.TextUtil;

/**
 * 首页公告: a title, a subtitle and the page it opens.
 */
public class Notice {
    private String title     = "";
    private String sub_title = "";
    private String url       = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = TextUtil.filterNull(title);
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = TextUtil.filterNull(sub_title);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = TextUtil.filterNull(url);
    }
}
