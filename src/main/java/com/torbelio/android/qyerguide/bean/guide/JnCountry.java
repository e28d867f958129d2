/*
 * Serializable country entry holding an id and a Chinese name, both as text. The fields start
 * empty and the setters pass input through TextUtil.filterNull.
 */
package com.torbelio.android.qyerguide.bean.guide;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 国家 inside a guide category (child_nodes of JnCategory).
 */
public class JnCountry implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The id is text rather than a number, so compare it with equals.
     */
    private String id = "";
    private String cn_name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.filterNull(id);
    }

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = TextUtil.filterNull(cn_name);
    }
}
