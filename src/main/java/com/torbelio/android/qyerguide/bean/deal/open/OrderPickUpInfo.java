/*
 * Holds the airport pick-up details of an order as strings and turns them into a titled display
 * module. Each setter passes its argument through TextUtil.filterNull before storing it, while
 * getters return the stored field. isHaveData gates getPropertyDictonary: unless the flight number
 * and the arrival hour are both non-empty, the result is null, so callers must check for null
 * before reading it. Fields are private with empty-string defaults, so a fresh instance reports no
 * data.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接机相关信息类
 *
 */
public class OrderPickUpInfo implements Serializable, PropertyToDictonary {

    /**
     * Explicit version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 10003L;
    /**
     * 航班号
     */
    private String pickup_flight_no = "";
    /**
     * 预计到达时间(小时)
     */
    private String pickup_arrival_time_hour = "";
    /**
     * 预计到达时间(分钟)
     */
    private String pickup_arrival_time_minute = "";
    /**
     * 是否托运行李
     */
    private String pickup_has_luggage = "";
    /**
     * 联系人姓名(英文)
     */
    private String pickup_contact_enname = "";
    /**
     * 联系人当地电话
     */
    private String pickup_local_phone = "";
    /**
     * 酒店名称(英文)
     */
    private String pickup_hotel_enname = "";
    /**
     * 酒店详细地址
     */
    private String pickup_hotel_address = "";
    /**
     * 举牌内容
     */
    private String pickup_board_content = "";

    public String getPickup_flight_no() {
        return pickup_flight_no;
    }

    public void setPickup_flight_no(String pickup_flight_no) {
        this.pickup_flight_no = TextUtil.filterNull(pickup_flight_no);
    }

    public String getPickup_arrival_time_hour() {
        return pickup_arrival_time_hour;
    }

    public void setPickup_arrival_time_hour(String pickup_arrival_time_hour) {
        this.pickup_arrival_time_hour = TextUtil.filterNull(pickup_arrival_time_hour);
    }

    public String getPickup_arrival_time_minute() {
        return pickup_arrival_time_minute;
    }

    public void setPickup_arrival_time_minute(String pickup_arrival_time_minute) {
        this.pickup_arrival_time_minute = TextUtil.filterNull(pickup_arrival_time_minute);
    }

    public String getPickup_has_luggage() {
        return pickup_has_luggage;
    }

    public void setPickup_has_luggage(String pickup_has_luggage) {
        this.pickup_has_luggage = TextUtil.filterNull(pickup_has_luggage);
    }

    public String getPickup_contact_enname() {
        return pickup_contact_enname;
    }

    public void setPickup_contact_enname(String pickup_contact_enname) {
        this.pickup_contact_enname = TextUtil.filterNull(pickup_contact_enname);
    }

    public String getPickup_local_phone() {
        return pickup_local_phone;
    }

    public void setPickup_local_phone(String pickup_local_phone) {
        this.pickup_local_phone = TextUtil.filterNull(pickup_local_phone);
    }

    public String getPickup_hotel_enname() {
        return pickup_hotel_enname;
    }

    public void setPickup_hotel_enname(String pickup_hotel_enname) {
        this.pickup_hotel_enname = TextUtil.filterNull(pickup_hotel_enname);
    }

    public String getPickup_hotel_address() {
        return pickup_hotel_address;
    }

    public void setPickup_hotel_address(String pickup_hotel_address) {
        this.pickup_hotel_address = TextUtil.filterNull(pickup_hotel_address);
    }

    public String getPickup_board_content() {
        return pickup_board_content;
    }

    public void setPickup_board_content(String pickup_board_content) {
        this.pickup_board_content = TextUtil.filterNull(pickup_board_content);
    }


    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        // Without both required fields there is nothing to show, so no module is built and null is
        // returned.
        if (!isHaveData())
            return null;
        OrderToPayUserMsgModule pickUpModuleData = new OrderToPayUserMsgModule();
        // The title reads "pick-up information"; each item below carries the field key, a Chinese
        // caption and the value.
        pickUpModuleData.setModuleTitle("接机信息");
        ArrayList<OrderToPayUserMessageItem> pickUpMsgList = new ArrayList<OrderToPayUserMessageItem>();
        // The first three items are always added, so a returned module holds at least three rows,
        // followed by the optional ones in a fixed order.
        pickUpMsgList.add(new OrderToPayUserMessageItem("pickup_flight_no", "航班号", pickup_flight_no));
        // Hour and minute are joined with a colon under a single key: "09" and "30" give "09:30",
        // while an empty minute gives "09:". No padding or checking is done.
        pickUpMsgList.add(new OrderToPayUserMessageItem("pickup_arrival_time", "预计到达时间", pickup_arrival_time_hour + ":" + pickup_arrival_time_minute));

        // Only the exact string "1" shows as yes (是); empty, "0" or any other value shows as no
        // (否).
        pickUpMsgList.add(new OrderToPayUserMessageItem("pickup_has_luggage", "是否托运行李", "1".equals(pickup_has_luggage) ? "是" : "否"));
        // Optional rows are skipped when empty rather than shown blank.
        if (TextUtil.isNotEmpty(pickup_contact_enname)) {
            pickUpMsgList.add(new OrderToPayUserMessageItem("pickup_contact_enname", "联系人姓名", pickup_contact_enname));
        }
        if (TextUtil.isNotEmpty(pickup_local_phone)) {
            pickUpMsgList.add(new OrderToPayUserMessageItem("pickup_local_phone", "联系电话", pickup_local_phone));
        }
        if (TextUtil.isNotEmpty(pickup_hotel_enname)) {
            pickUpMsgList.add(new OrderToPayUserMessageItem("pickup_hotel_enname", "酒店名称", pickup_hotel_enname));
        }
        if (TextUtil.isNotEmpty(pickup_hotel_address)) {
            pickUpMsgList.add(new OrderToPayUserMessageItem("pickup_hotel_address", "酒店地址", pickup_hotel_address));
        }
        if (TextUtil.isNotEmpty(pickup_board_content)) {
            pickUpMsgList.add(new OrderToPayUserMessageItem("pickup_board_content", "举牌内容", pickup_board_content));
        }
        pickUpModuleData.setUserMsgList(pickUpMsgList);

        return pickUpModuleData;
    }

    @Override
    public boolean isHaveData() {
        // The minute is not required, and the optional contact and hotel fields play no part in
        // the decision.
        return TextUtil.isNotEmpty(pickup_flight_no) && TextUtil.isNotEmpty(pickup_arrival_time_hour);
    }

}
