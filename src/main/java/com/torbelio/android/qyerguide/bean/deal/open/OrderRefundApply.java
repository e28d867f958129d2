/*
 * Holds a single message string from a refund application, returned through TextUtil.filterNull.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

public class OrderRefundApply {

    String msg = "";

    public String getMsg() {
        return TextUtil.filterNull(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
