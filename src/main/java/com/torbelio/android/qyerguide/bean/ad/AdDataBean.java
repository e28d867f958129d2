/*
 * Holds one launch-screen ad as plain data with getters and setters. The text fields start as
 * empty strings, and expire starts at 0 until it is set.
 */
package com.torbelio.android.qyerguide.bean.ad;

import com.androidex.util.TextUtil;

/**
 * 启动页广告: image (or gif) url, link target, content type and expiry time in unix seconds.
 */
public class AdDataBean {
    private String content_url  = "";
    private String target_url   = "";
    private String content_type = "";
    private long   expire;

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        // Every text setter here passes its input through TextUtil.filterNull, paired with the
        // empty-string field defaults.
        this.content_url = TextUtil.filterNull(content_url);
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = TextUtil.filterNull(target_url);
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = TextUtil.filterNull(content_type);
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
