/*
 * Serializable home entry of a name, an icon image and a link, all text that starts empty; each
 * setter passes input through TextUtil.filterNull.
 */
package com.torbelio.android.qyerguide.bean.main;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 首页入口按钮 (adverts): name, icon image and the link it opens.
 */
public class Advert implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name  = "";
    private String image = "";
    /**
     * Only stored here; what opening the link does is decided by whatever reads getLink.
     */
    private String link  = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = TextUtil.filterNull(name);
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = TextUtil.filterNull(image);
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = TextUtil.filterNull(link);
    }
}
