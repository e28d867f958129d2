/*
 * Describes one guide category: id, names in Chinese, English and pinyin, guide count, parent id,
 * cover URL, child description, a selected flag and child JnCountry nodes. It is Serializable with
 * a fixed serialVersionUID. Most String setters pass input through TextUtil.filterNull. The
 * two-argument constructor goes through setId and setCn_name, so its values get the same
 * treatment.
 */
package com.torbelio.android.qyerguide.bean.guide;

import com.androidex.util.CollectionUtil;
import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 攻略分类
 */
public class JnCategory implements Serializable {

    /**
     * Fixed so Java serialization compares against this constant rather than an ID derived from
     * the class shape; changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String id = "";
    private String cn_name = "";
    private String en_name = "";
    private String py_name = "";
    private String guide_count = "";
    private String parentid = "";
    private String cover_url = "";
    private String child_desc = "";

    /**
     * Selection state with no tie to the other fields; defaults to false.
     */
    private boolean selected;

    /**
     * Starts as an empty list, but setChild_nodes can replace it with any reference, including
     * null.
     */
    private ArrayList<JnCountry> child_nodes = new ArrayList<JnCountry>();

    public JnCategory() {

    }

    public JnCategory(String id, String cn_name) {
        setId(id);
        setCn_name(cn_name);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.filterNull(id);
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public ArrayList<JnCountry> getChild_nodes() {
        return child_nodes;
    }

    public void setChild_nodes(ArrayList<JnCountry> child_nodes) {
        this.child_nodes = child_nodes;
    }

    /**
     * Counts through CollectionUtil.size instead of calling size() directly, so a null list set
     * through setChild_nodes is passed to that helper rather than dereferenced here.
     */
    public int getCountriesSize() {
        return CollectionUtil.size(child_nodes);
    }

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cnname) {
        this.cn_name = TextUtil.filterNull(cnname);
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String enname) {
        this.en_name = TextUtil.filterNull(enname);
    }

    public String getPy_name() {
        return py_name;
    }

    public void setPy_name(String pinyin) {
        this.py_name = TextUtil.filterNull(pinyin);
    }

    public String getGuide_count() {
        return guide_count;
    }

    public void setGuide_count(String guide_count) {
        this.guide_count = TextUtil.filterNull(guide_count);
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = TextUtil.filterNull(parentid);
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String covert_url) {
        this.cover_url = TextUtil.filterNull(covert_url);
    }

    public String getChild_desc() {
        return child_desc;
    }

    public void setChild_desc(String child_desc) {
        this.child_desc = child_desc;
    }

}
