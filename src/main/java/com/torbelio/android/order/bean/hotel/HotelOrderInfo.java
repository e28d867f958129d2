/*
 * Serializable holder for a hotel order's room count.
 */
package com.torbelio.android.order.bean.hotel;

import java.io.Serializable;

/**
 * 酒店专有信息 of an order (hotel_order_info): the number of rooms booked.
 */
public class HotelOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until setRoomcount is called; no range check is made.
     */
    private int roomcount;

    public int getRoomcount() {
        return roomcount;
    }

    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
    }
}
