/*
 * Wraps the single use date of an order and, through PropertyToDictonary, turns it into a "使用信息"
 * block with one date row, or null when no date is set.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 使用信息
 */
public class OrderUseInfo implements Serializable, PropertyToDictonary{
    private static final long serialVersionUID = 10004L;

    /**
     * 使用日期
     */
    private String use_date = "";

    public String getUse_date() {
        // The getter goes through TextUtil.filterNull, while getPropertyDictonary reads the raw
        // field.
        return TextUtil.filterNull(use_date);
    }

    public void setUse_date(String use_date) {
        this.use_date = use_date;
    }

    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        if (!isHaveData()) {
            return null;
        }
        OrderToPayUserMsgModule module = new OrderToPayUserMsgModule();
        module.setModuleTitle("使用信息");
        ArrayList<OrderToPayUserMessageItem> list = new ArrayList<>();
        // This repeats the isHaveData test, so once past the guard the list always gets the date
        // row.
        if (TextUtil.isNotEmpty(use_date)) {
            list.add(new OrderToPayUserMessageItem("use_date", "使用日期", use_date));
        }
        module.setUserMsgList(list);
        return module;
    }

    @Override
    public boolean isHaveData() {
        return TextUtil.isNotEmpty(use_date);
    }
}
