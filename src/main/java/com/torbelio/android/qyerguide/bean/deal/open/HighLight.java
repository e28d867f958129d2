/*
 * Holds one product highlight as a title and content pair; the setters store text as given, and
 * the getters pass it through TextUtil.filterNull.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

/**
 * 产品亮点数据模型(title,content)
 */
public class HighLight {
    private String htitle1 = "";
    private String hcontent1 = "";

    public void setHcontent1(String hcontent1) {
        this.hcontent1 = hcontent1;
    }

    public void setHtitle1(String htitle1) {
        this.htitle1 = htitle1;
    }

    public String getHcontent1() {
        return TextUtil.filterNull(hcontent1);
    }

    public String getHtitle1() {
        return TextUtil.filterNull(htitle1);
    }
}
