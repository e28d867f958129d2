/*
 * Holds an order's free-text remark and exposes it as a one-row display module titled "remark
 * information". The setter stores its argument as given, and the getter passes it through
 * TextUtil.filterNull.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 留言备注类
 *
 */
public class OrderPsInfo implements Serializable, PropertyToDictonary {

    private static final long serialVersionUID = 10003L;
    /**
     * 留言备注信息
     */
    private String ps_msg = "";

    public String getPs_msg() {
        return TextUtil.filterNull(ps_msg);
    }

    public void setPs_msg(String ps_msg) {
        this.ps_msg = ps_msg;
    }

    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        // An empty remark yields null rather than a module with a blank row.
        if (!isHaveData()) {
            return null;
        }
        OrderToPayUserMsgModule module = new OrderToPayUserMsgModule();
        module.setModuleTitle("备注信息");
        ArrayList<OrderToPayUserMessageItem> msgList = new ArrayList<OrderToPayUserMessageItem>();
        // The raw field is used here; the guard above has already required it to be non-empty.
        msgList.add(new OrderToPayUserMessageItem("ps_msg", "留言备注", ps_msg));
        module.setUserMsgList(msgList);
        return module;
    }

    @Override
    public boolean isHaveData() {
        return TextUtil.isNotEmpty(ps_msg);
    }
}
