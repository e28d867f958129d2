/*
 * Holds the airport drop-off details of an order as strings and turns them into a titled display
 * module. Setters pass every argument through TextUtil.filterNull, while getters return fields as
 * stored. getPropertyDictonary first consults isHaveData and returns null unless the flight number
 * and departure hour are non-empty. It then builds rows for the flight, the departure time and
 * whichever optional fields are filled. All fields default to the empty string, so a fresh
 * instance yields no module.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 送机相关信息类
 *
 */
public class OrderSendOffInfo implements Serializable, PropertyToDictonary {

    /**
     * Serialization version id; this class uses 10005L, distinct from the pick-up class, and
     * changing it breaks reading instances stored under the old value.
     */
    private static final long serialVersionUID = 10005L;
    /**
     * 航班号
     */
    private String sendoff_flight_no = "";
    /**
     * 起飞时间(小时)
     */
    private String sendoff_departure_time_hour = "";
    /**
     * 起飞时间(分钟)
     */
    private String sendoff_departure_time_minute = "";
    /**
     * 计划出发时间(小时) 09:00
     */
    private String sendoff_predeparture_time_hour = "";
    /**
     * 计划出发时间(分钟) 09:00
     */
    private String sendoff_predeparture_time_minute = "";
    /**
     * 联系人姓名(英文)
     */
    private String sendoff_contact_enname = "";
    /**
     * 手机号/联系电话
     */
    private String sendoff_contact_phone = "";
    /**
     * 酒店名称(英文)
     */
    private String sendoff_hotel_enname = "";
    /**
     * 酒店详细地址
     */
    private String sendoff_hotel_address = "";
    /**
     * 举牌内容
     */
    private String sendoff_board_content = "";

    /**
     * The stored value is returned as set; its setter below has already passed it through
     * TextUtil.filterNull.
     */
    public String getSendoff_predeparture_time_minute() {
        return sendoff_predeparture_time_minute;
    }

    public void setSendoff_predeparture_time_minute(String sendoff_predeparture_time_minute) {
        this.sendoff_predeparture_time_minute = TextUtil.filterNull(sendoff_predeparture_time_minute);
    }

    public void setSendoff_flight_no(String sendoff_flight_no) {
        this.sendoff_flight_no = TextUtil.filterNull(sendoff_flight_no);
    }

    public void setSendoff_departure_time_hour(String sendoff_departure_time_hour) {
        this.sendoff_departure_time_hour = TextUtil.filterNull(sendoff_departure_time_hour);
    }

    public void setSendoff_departure_time_minute(String sendoff_departure_time_minute) {
        this.sendoff_departure_time_minute = TextUtil.filterNull(sendoff_departure_time_minute);
    }

    public void setSendoff_predeparture_time_hour(String sendoff_predeparture_time_hour) {
        this.sendoff_predeparture_time_hour = TextUtil.filterNull(sendoff_predeparture_time_hour);
    }

    public void setSendoff_contact_enname(String sendoff_contact_enname) {
        this.sendoff_contact_enname = TextUtil.filterNull(sendoff_contact_enname);
    }

    public void setSendoff_contact_phone(String sendoff_contact_phone) {
        this.sendoff_contact_phone = TextUtil.filterNull(sendoff_contact_phone);
    }

    public void setSendoff_hotel_enname(String sendoff_hotel_enname) {
        this.sendoff_hotel_enname = TextUtil.filterNull(sendoff_hotel_enname);
    }

    public void setSendoff_hotel_address(String sendoff_hotel_address) {
        this.sendoff_hotel_address = TextUtil.filterNull(sendoff_hotel_address);
    }

    public void setSendoff_board_content(String sendoff_board_content) {
        this.sendoff_board_content = TextUtil.filterNull(sendoff_board_content);
    }

    public String getSendoff_flight_no() {
        return sendoff_flight_no;
    }

    public String getSendoff_departure_time_hour() {
        return sendoff_departure_time_hour;
    }

    public String getSendoff_departure_time_minute() {
        return sendoff_departure_time_minute;
    }

    public String getSendoff_predeparture_time_hour() {
        return sendoff_predeparture_time_hour;
    }

    public String getSendoff_contact_enname() {
        return sendoff_contact_enname;
    }

    public String getSendoff_contact_phone() {
        return sendoff_contact_phone;
    }

    public String getSendoff_hotel_enname() {
        return sendoff_hotel_enname;
    }

    public String getSendoff_hotel_address() {
        return sendoff_hotel_address;
    }

    public String getSendoff_board_content() {
        return sendoff_board_content;
    }

    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        // Returns null, not an empty module, when required data is missing, so callers must handle
        // both outcomes.
        if (!isHaveData())
            return null;
        OrderToPayUserMsgModule sendOffModuleData = new OrderToPayUserMsgModule();
        // The title reads "drop-off information"; rows are appended in the fixed order shown
        // below.
        sendOffModuleData.setModuleTitle("送机信息");
        ArrayList<OrderToPayUserMessageItem> sendOffMsgList = new ArrayList<OrderToPayUserMessageItem>();
        // Flight number and departure time are always added, so any returned module has at least
        // two rows.
        sendOffMsgList.add(new OrderToPayUserMessageItem("sendoff_flight_no", "航班号", sendoff_flight_no));
        // The row key is "sendoff_departure_time_hour", while the value joins hour and minute:
        // "18" and "05" give "18:05", and an empty minute gives "18:".
        sendOffMsgList.add(new OrderToPayUserMessageItem("sendoff_departure_time_hour", "航班起飞时间", sendoff_departure_time_hour + ":" + sendoff_departure_time_minute));
        // The planned start time appears only when both its hour and its minute are non-empty,
        // whereas isHaveData checks only the departure hour. With hour "09" and minute "00", the
        // row shows "09:00" under the key "sendoff_predeparture_time".
        if (TextUtil.isNotEmpty(sendoff_predeparture_time_hour) && TextUtil.isNotEmpty(sendoff_predeparture_time_minute))
            sendOffMsgList.add(new OrderToPayUserMessageItem("sendoff_predeparture_time", "计划出发时间",
                    sendoff_predeparture_time_hour + ":" + sendoff_predeparture_time_minute));
        // Each remaining optional row is added only when its field is non-empty, so blank fields
        // leave no row.
        if (TextUtil.isNotEmpty(sendoff_contact_enname)) {
            sendOffMsgList.add(new OrderToPayUserMessageItem("sendoff_contact_enname", "联系人姓名", sendoff_contact_enname));
        }
        if (TextUtil.isNotEmpty(sendoff_contact_phone)) {
            // The caption here is "contact phone" (联系电话).
            sendOffMsgList.add(new OrderToPayUserMessageItem("sendoff_contact_phone", "联系电话", sendoff_contact_phone));
        }
        if (TextUtil.isNotEmpty(sendoff_hotel_enname)) {
            sendOffMsgList.add(new OrderToPayUserMessageItem("sendoff_hotel_enname", "酒店名称", sendoff_hotel_enname));
        }
        if (TextUtil.isNotEmpty(sendoff_hotel_address)) {
            sendOffMsgList.add(new OrderToPayUserMessageItem("sendoff_hotel_address", "酒店地址", sendoff_hotel_address));
        }
        if (TextUtil.isNotEmpty(sendoff_board_content)) {
            sendOffMsgList.add(new OrderToPayUserMessageItem("sendoff_board_content", "举牌内容", sendoff_board_content));
        }
        sendOffModuleData.setUserMsgList(sendOffMsgList);

        return sendOffModuleData;
    }

    @Override
    public boolean isHaveData() {
        // Neither minute field nor any optional field influences this check.
        return TextUtil.isNotEmpty(sendoff_flight_no) && TextUtil.isNotEmpty(sendoff_departure_time_hour);
    }

}
