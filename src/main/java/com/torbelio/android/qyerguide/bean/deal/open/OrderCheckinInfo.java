/*
 * Holds the guest's English first and last names from the order form. Once both are filled in, it
 * renders them as a one-item module titled 入住信息 (check-in information). Until isHaveData is true,
 * getPropertyDictonary returns null.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单填写 - 入住人信息
 *
 */
public class OrderCheckinInfo implements Serializable, PropertyToDictonary {
    private static final long serialVersionUID = 11000L;

    private String checkin_firstname_en = "";
    private String checkin_lastname_en = "";

    public String getCheckin_firstname_en() {
        return TextUtil.filterNull(checkin_firstname_en);
    }

    public void setCheckin_firstname_en(String checkin_firstname_en) {
        this.checkin_firstname_en = checkin_firstname_en;
    }

    public String getCheckin_lastname_en() {
        return TextUtil.filterNull(checkin_lastname_en);
    }

    public void setCheckin_lastname_en(String checkin_lastname_en) {
        this.checkin_lastname_en = checkin_lastname_en;
    }

    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        if (!isHaveData()) {
            return null;
        }
        OrderToPayUserMsgModule module = new OrderToPayUserMsgModule();
        module.setModuleTitle("入住信息");
        ArrayList<OrderToPayUserMessageItem> userMsgList = new ArrayList<OrderToPayUserMessageItem>();
        // The name is shown last name first, joined by one space: last "Li" and first "Ming" give
        // "Li Ming". The raw fields are used here, not the filterNull getters.
        userMsgList.add(new OrderToPayUserMessageItem("check_in", "入住人", checkin_lastname_en
            + " " + checkin_firstname_en));
        module.setUserMsgList(userMsgList);
        return module;
    }

    @Override
    public boolean isHaveData() {
        // Both names are required; a first name alone or a last name alone counts as no data.
        return TextUtil.isNotEmpty(checkin_firstname_en) && TextUtil.isNotEmpty(checkin_lastname_en);
    }
}
