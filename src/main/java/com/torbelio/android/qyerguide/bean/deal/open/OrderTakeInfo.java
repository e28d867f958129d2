/*
 * Holds the contact and hotel details for a transfer order and turns them into a display module
 * titled "transfer information". Setters pass their arguments through TextUtil.filterNull, and
 * getters return the stored fields. isHaveData returns true when any one of the five fields is
 * non-empty, and getPropertyDictonary adds a row only for each non-empty field. A returned module
 * therefore always has between one and five rows.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接送相关信息类
 *
 */
public class OrderTakeInfo implements Serializable, PropertyToDictonary {

    /**
     * Serialization version id 10002L; altering it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 10002L;
    /**
     * 联系人姓名(英文)
     */
    private String take_contact_enname = "";
    /**
     * 手机号/联系电话
     */
    private String take_contact_phone = "";
    /**
     * 酒店详细地址
     */
    private String take_hotel_address = "";
    /**
     * 举牌内容
     */
    private String take_board_content = "";
    /**
     * 酒店名称(英文)
     */
    private String take_hotel_enname = "";

    public String getTake_hotel_enname() {
        return take_hotel_enname;
    }

    public void setTake_hotel_enname(String take_hotel_enname) {
        this.take_hotel_enname = TextUtil.filterNull(take_hotel_enname);
    }

    public String getTake_contact_enname() {
        return take_contact_enname;
    }

    public void setTake_contact_enname(String take_contact_enname) {
        this.take_contact_enname = TextUtil.filterNull(take_contact_enname);
    }

    public String getTake_contact_phone() {
        return take_contact_phone;
    }

    public void setTake_contact_phone(String take_contact_phone) {
        this.take_contact_phone = TextUtil.filterNull(take_contact_phone);
    }

    public String getTake_hotel_address() {
        return take_hotel_address;
    }

    public void setTake_hotel_address(String take_hotel_address) {
        this.take_hotel_address = TextUtil.filterNull(take_hotel_address);
    }

    public String getTake_board_content() {
        return take_board_content;
    }

    public void setTake_board_content(String take_board_content) {
        this.take_board_content = TextUtil.filterNull(take_board_content);
    }


    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        // Null comes back only when all five fields are empty.
        if (!isHaveData())
            return null;
        OrderToPayUserMsgModule takeInfoData = new OrderToPayUserMsgModule();
        takeInfoData.setModuleTitle("接送信息");
        ArrayList<OrderToPayUserMessageItem> takeInfoList = new ArrayList<OrderToPayUserMessageItem>();
        // Rows follow a fixed order that differs from the field order: contact name, phone, hotel
        // name, hotel address, board text.
        if (TextUtil.isNotEmpty(take_contact_enname)) {
            takeInfoList.add(new OrderToPayUserMessageItem("take_contact_enname", "联系人姓名", take_contact_enname));
        }
        if (TextUtil.isNotEmpty(take_contact_phone)) {
            // This row's caption is "mobile number" (手机号), not the "contact phone" used in the
            // drop-off and pick-up classes.
            takeInfoList.add(new OrderToPayUserMessageItem("take_contact_phone", "手机号", take_contact_phone));
        }
        if (TextUtil.isNotEmpty(take_hotel_enname)) {
            // The caption is "name of the hotel stayed at" (入住酒店名称).
            takeInfoList.add(new OrderToPayUserMessageItem("take_hotel_enname", "入住酒店名称", take_hotel_enname));
        }
        if (TextUtil.isNotEmpty(take_hotel_address)) {
            takeInfoList.add(new OrderToPayUserMessageItem("take_hotel_address", "酒店地址", take_hotel_address));
        }
        if (TextUtil.isNotEmpty(take_board_content)) {
            takeInfoList.add(new OrderToPayUserMessageItem("take_board_content", "举牌内容", take_board_content));
        }
        takeInfoData.setUserMsgList(takeInfoList);

        return takeInfoData;
    }

    @Override
    public boolean isHaveData() {
        // Unlike the pick-up and drop-off classes, no single field is required here; for example,
        // a board text alone is enough to make the module appear with one row.
        return TextUtil.isNotEmpty(take_contact_enname) || TextUtil.isNotEmpty(take_contact_phone) || TextUtil.isNotEmpty(take_hotel_address)
                || TextUtil.isNotEmpty(take_board_content) || TextUtil.isNotEmpty(take_hotel_enname);
    }

}
