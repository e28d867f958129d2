/*
 * Holds a label and a value for an order dialog line, both set in the constructor and replaceable
 * through setters; each getter passes its field through TextUtil.filterNull instead of returning
 * it raw.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

/**
 * 订单弹出中显示的 name:mobile
 */
public class DealOrderDialogDisplayInfo {
    private String displayName = "";
    private String info = "";

    /**
     * Stores the arguments as given, so even a null argument replaces the empty-string defaults.
     */
    public DealOrderDialogDisplayInfo(final String name, final String info) {
        this.displayName = name;
        this.info = info;
    }

    public String getDisplayName() {
        return TextUtil.filterNull(displayName);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getInfo() {
        return TextUtil.filterNull(info);
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
