/*
 * Serializable marker for a hotel order's hotel block, with no fields.
 */
package com.torbelio.android.order.bean.hotel;

import java.io.Serializable;

/**
 * 酒店信息 of a hotel order (hotel_info). Only its presence is checked.
 */
public class HotelInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
