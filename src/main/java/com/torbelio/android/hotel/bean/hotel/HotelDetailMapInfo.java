/*
 * Plain holder for the hotel marker's id, name and coordinate. The strings start empty, but lat
 * and lng are primitives that default to 0.0, so an unset coordinate reads as the point 0.0, 0.0.
 */
package com.torbelio.android.hotel.bean.hotel;

/**
 * The hotel shown on the nearby map: id, name and coordinate.
 */
public class HotelDetailMapInfo {
    private String hotelId = "";
    private String name    = "";
    private double lat;
    private double lng;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
