/*
 * Holds a download url and a size in bytes. The url starts empty and its setter filters null
 * through TextUtil.filterNull; size stays 0 until it is set.
 */
package com.torbelio.android.qyerguide.bean.guide;

import com.androidex.util.TextUtil;

/**
 * file_info of a guide: the download url of its zip and the size in bytes.
 */
public class JnInfoJsonMobile {
    private String url = "";
    private long size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = TextUtil.filterNull(url);
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
