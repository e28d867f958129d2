/*
 * Holds the shipping details for a mailed item: receiver, phone, postcode and street address. It
 * turns them into a module titled 快递信息 (express delivery). getPropertyDictonary returns null
 * unless isHaveData finds at least one non-empty field, and then emits all four items in a fixed
 * order.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单填写 - 快递信息
 *
 */
public class OrderExpressInfo implements Serializable, PropertyToDictonary {
    private static final long serialVersionUID = 10L;

    private String express_receiver = "";  // 收件人
    private String express_phone = "";     // 手机号
    private String express_mailcode = "";  // 邮编
    private String express_address = "";   // 详细地址

    /**
     * The receiver is filtered on read. Phone, mailcode and address are filtered on write by their
     * setters and returned as stored.
     */
    public String getExpress_receiver() {
        return TextUtil.filterNull(express_receiver);
    }

    public void setExpress_receiver(String express_receiver) {
        this.express_receiver = express_receiver;
    }

    public String getExpress_phone() {
        return express_phone;
    }

    public void setExpress_phone(String express_phone) {
        this.express_phone = TextUtil.filterNull(express_phone);
    }

    public String getExpress_mailcode() {
        return express_mailcode;
    }

    public void setExpress_mailcode(String express_mailcode) {
        this.express_mailcode = TextUtil.filterNull(express_mailcode);
    }

    public String getExpress_address() {
        return express_address;
    }

    public void setExpress_address(String express_address) {
        this.express_address = TextUtil.filterNull(express_address);
    }

    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        if (!isHaveData()) {
            return null;
        }
        OrderToPayUserMsgModule module = new OrderToPayUserMsgModule();
        module.setModuleTitle("快递信息");
        ArrayList<OrderToPayUserMessageItem> userMsgList = new ArrayList<OrderToPayUserMessageItem>();
        // The item key here is "express_recevier", spelled differently from the field name;
        // anything that matches items by key must use this exact string.
        OrderToPayUserMessageItem recevier = new OrderToPayUserMessageItem("express_recevier", "收件人", express_receiver);
        OrderToPayUserMessageItem phone = new OrderToPayUserMessageItem("express_phone", "手机号", express_phone);
        OrderToPayUserMessageItem mailcode = new OrderToPayUserMessageItem("express_mailcode", "邮编", express_mailcode);
        OrderToPayUserMessageItem address = new OrderToPayUserMessageItem("express_address", "详细地址", express_address);

        // The order of these adds is the order of the items: receiver, phone, postcode, address.
        // Empty items are kept, so a single filled field still yields four items.
        userMsgList.add(recevier);
        userMsgList.add(phone);
        userMsgList.add(mailcode);
        userMsgList.add(address);
        module.setUserMsgList(userMsgList);
        return module;
    }

    @Override
    public boolean isHaveData() {
        // Any one of the four fields being non-empty is enough; all four empty gives false.
        return TextUtil.isNotEmpty(express_receiver)
            || TextUtil.isNotEmpty(express_phone)
            || TextUtil.isNotEmpty(express_mailcode)
            || TextUtil.isNotEmpty(express_address);
    }
}
