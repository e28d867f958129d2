/*
 * Holds where a rented device is picked up and where it is returned, and builds a module titled
 * 取还信息 (pickup and return) from them. getPropertyDictonary returns null when isHaveData is false.
 * Otherwise it emits both places, pickup first.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 租赁设备信息
 *
 */
public class OrderDeviceInfo implements Serializable, PropertyToDictonary {
    private static final long serialVersionUID = 11001L;

    private String device_get_place = "";
    private String device_back_place = "";

    public String getDevice_get_place() {
        return TextUtil.filterNull(device_get_place);
    }

    public void setDevice_get_place(String device_get_place) {
        this.device_get_place = device_get_place;
    }

    public String getDevice_back_place() {
        return TextUtil.filterNull(device_back_place);
    }

    public void setDevice_back_place(String device_back_place) {
        this.device_back_place = device_back_place;
    }

    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        if (!isHaveData()) {
            return null;
        }
        OrderToPayUserMsgModule module = new OrderToPayUserMsgModule();
        module.setModuleTitle("取还信息");
        ArrayList<OrderToPayUserMessageItem> userMsgList = new ArrayList<OrderToPayUserMessageItem>();
        // Both items take the raw fields, so a place that was never set still gets its row. With
        // only a pickup place set, the return row carries whatever device_back_place holds.
        OrderToPayUserMessageItem getDevice = new OrderToPayUserMessageItem("device_get_place", "取设备地点", device_get_place);
        OrderToPayUserMessageItem backDevice = new OrderToPayUserMessageItem("device_back_place", "还设备地点", device_back_place);
        userMsgList.add(getDevice);
        userMsgList.add(backDevice);
        module.setUserMsgList(userMsgList);
        return module;
    }

    @Override
    public boolean isHaveData() {
        // Either place is enough, unlike OrderCheckinInfo, which needs both names.
        return TextUtil.isNotEmpty(device_get_place) || TextUtil.isNotEmpty(device_back_place);
    }
}
