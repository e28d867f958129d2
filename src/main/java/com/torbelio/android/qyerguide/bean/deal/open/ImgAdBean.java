/*
 * Holds one home-page advertising image together with its link; both getters pass their field
 * through TextUtil.filterNull.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

/**
 * 首页广告图片
 */
public class ImgAdBean {
    private String img = "";
    private String link = "";

    public String getImg() {
        return TextUtil.filterNull(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return TextUtil.filterNull(link);
    }

    public void setLink(String link) {
        this.link = link;
    }
}
