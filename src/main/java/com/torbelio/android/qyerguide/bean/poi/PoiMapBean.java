/*
 * Carries one POI's id, Chinese and English names, coordinate and map status as received. The
 * strings start empty and the coordinate starts at 0.0. Nothing in this class ties mapstatus to
 * lat and lng, so a coordinate is stored even when mapstatus is not 1.
 */
package com.torbelio.android.qyerguide.bean.poi;

/**
 * One POI of poi-list:poi for the map. mapstatus 1 means the POI has a usable coordinate.
 */
public class PoiMapBean {
    private String id = "";
    private String chinesename = "";
    private String englishname = "";
    private double lat;
    private double lng;
    /**
     * Defaults to 0, which is not the usable value 1.
     */
    private int    mapstatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChinesename() {
        return chinesename;
    }

    public void setChinesename(String chinesename) {
        this.chinesename = chinesename;
    }

    public String getEnglishname() {
        return englishname;
    }

    public void setEnglishname(String englishname) {
        this.englishname = englishname;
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

    public int getMapstatus() {
        return mapstatus;
    }

    public void setMapstatus(int mapstatus) {
        this.mapstatus = mapstatus;
    }
}
