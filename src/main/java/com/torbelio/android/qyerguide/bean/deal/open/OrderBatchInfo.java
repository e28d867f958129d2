/*
 * Holds one batch or session code for an order and turns it into a display module through the
 * PropertyToDictonary pair of methods. getPropertyDictonary asks isHaveData first and returns null
 * when batch_no is empty.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 班次/场次CODE
 */
public class OrderBatchInfo implements Serializable, PropertyToDictonary {
    private static final long serialVersionUID = 12000L;

    private String batch_no = "";

    public String getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        if (!isHaveData()) {
            return null;
        }
        OrderToPayUserMsgModule module = new OrderToPayUserMsgModule();
        module.setModuleTitle("");
        ArrayList<OrderToPayUserMessageItem> userMsgList = new ArrayList<OrderToPayUserMessageItem>();
        // This repeats the isHaveData test, so by this point the list gets exactly one item,
        // labelled 班次/场次 (shift/session).
        if (TextUtil.isNotEmpty(batch_no)) {
            userMsgList.add(new OrderToPayUserMessageItem("batch_no", "班次/场次",
                batch_no));
        }
        module.setUserMsgList(userMsgList);
        return module;
    }

    @Override
    public boolean isHaveData() {
        return TextUtil.isNotEmpty(batch_no);
    }
}
