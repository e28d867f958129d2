/*
 * Holds a visa country's id and its Chinese, English and pinyin names. Each starts empty and is
 * set through TextUtil.filterNull. It is Serializable with a fixed serialVersionUID so it can be
 * passed as an intent extra. All fields are Strings, so the whole object serializes without extra
 * handling.
 */
package com.torbelio.android.qyerguide.bean.visa;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 签证国家/地区: id and Chinese, English and pinyin names. Returned to the search screen as a
 * Serializable extra.
 */
public class VisaCountryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id     = "";
    private String cnname = "";
    private String enname = "";
    private String pyname = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.filterNull(id);
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = TextUtil.filterNull(cnname);
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = TextUtil.filterNull(enname);
    }

    public String getPyname() {
        return pyname;
    }

    public void setPyname(String pyname) {
        this.pyname = TextUtil.filterNull(pyname);
    }
}
