/*
 * Holds cover image URLs for four fixed sizes, each field named by its width and height and
 * starting as an empty string. JnInfoJson.setCover_url copies all four into its JnInfo parent.
 */
package com.torbelio.android.qyerguide.bean.guide;

import com.androidex.util.TextUtil;

public class JnCoverURL {
    private String w260h390 = "";
    private String w140h210 = "";
    private String w670h420 = "";

    private String w670h446 = "";

    public String getW260h390() {
        return w260h390;
    }

    public void setW260h390(String w260h390) {
        this.w260h390 = TextUtil.filterNull(w260h390);
    }

    public String getW140h210() {
        return w140h210;
    }

    public void setW140h210(String w140h210) {
        this.w140h210 = TextUtil.filterNull(w140h210);
    }

    public String getW670h420() {
        return w670h420;
    }

    public void setW670h420(String w670h420) {
        this.w670h420 = TextUtil.filterNull(w670h420);
    }

    public String getW670h446() {
        return w670h446;
    }

    public void setW670h446(String w670h446) {
        this.w670h446 = w670h446;
    }
}
