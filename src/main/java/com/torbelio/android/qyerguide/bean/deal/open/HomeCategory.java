/*
 * Describes one home-screen layout entry: a numeric id, category name, icon and image, display
 * name, a comment field, a link with its open type, an id list and a model string. Setters store
 * values as given. getCatename falls back to CATE_NAME_INIT whenever TextUtil.isEmptyTrim flags
 * the stored name, and getImgUrl returns the icon field, not img.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 首页layout product所有信息 name, icon,id,
 */
@SuppressWarnings("serial")
public class HomeCategory implements Serializable {
    /**
     * Placeholder category name; it is also the initial value of catename, and getCatename returns
     * it as the fallback.
     */
    public static String CATE_NAME_INIT = "--";
    private int id;
    private String catename = CATE_NAME_INIT;
    private String icon = "";//图标
    private String name = "";//名称
    private String _comment = "";
    private String url = "";
    private String img = "";
    private String open_type = "";//打开方式
    private String ids = "";
    private String ra_n_model = "";

    public void setRa_n_model(String ra_n_model) {
        this.ra_n_model = ra_n_model;
    }

    public String getRa_n_model() {
        return TextUtil.filterNull(ra_n_model);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        // Returns img unfiltered, unlike getImgUrl, which filters the separate icon field.
        return img;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOpenType() {
        return TextUtil.filterNull(open_type);
    }

    public String getUrl() {
        return TextUtil.filterNull(url);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_comment(String _comment) {
        this._comment = _comment;
    }

    public String get_comment() {
        return TextUtil.filterNull(_comment);
    }

    public String getName() {
        return TextUtil.filterNull(name);
    }

    public String getCatename() {
        // When TextUtil.isEmptyTrim reports the name as empty, the placeholder is returned instead
        // of the stored text.
        if (TextUtil.isEmptyTrim(catename)) {
            return CATE_NAME_INIT;
        }
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getImgUrl() {
        return TextUtil.filterNull(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
