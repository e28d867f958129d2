/*
 * Describes one category entry from the after-payment ads and can convert it into a HomeCategory.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

public class PaySuccessAdCateInfo {
    private int id;
    /**
     * 中文名
     */
    private String name = "";
    /**
     * 英文名
     */
    private String enname = "";
    /**
     * 标识
     */
    private String icon = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return TextUtil.filterNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnname() {
        return TextUtil.filterNull(enname);
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getIcon() {
        return TextUtil.filterNull(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Copies the raw fields, not the filtered getters. The Chinese name goes to setCatename and
     * the English name to setName. open_type is always set to the fixed string "6".
     */
    public HomeCategory changeToHomeCategory(){
        HomeCategory homeCategory = new HomeCategory();
        homeCategory.setCatename(name);
        homeCategory.setName(enname);
        homeCategory.setIcon(icon);
        homeCategory.setId(id);
        homeCategory.setOpen_type("6");
        return homeCategory;
    }
}
