/*
 * Holds a flat set of string, float and int values plus a list of Lastminute entries, exposed
 * through getters and setters and carried across Android Parcels. Every string field starts as an
 * empty string and mapstatus starts at 1. So an instance built with the no-arg constructor returns
 * no null from those getters until a setter stores null. writeToParcel and the Parcel constructor
 * form a pair that must keep the same field order, with the list written last and rebuilt through
 * Lastminute's CREATOR.
 */
package com.torbelio.android.qyerguide.bean.poi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PoiDetailBean implements Parcelable {
    /**
     * These empty-string defaults apply only on the no-arg constructor path. The Parcel
     * constructor overwrites each one with whatever was written, which may be null.
     */
    private String photo = "";
    private String chinesename = "";
    private String localname = "";
    private String englishname = "";
    private float lat = 0;
    private float lng = 0;
    /**
     * Defaults to 1 rather than the int default of 0.
     */
    private int mapstatus = 1;
    private String address = "";
    private String wayto = "";
    private String site = "";
    private String phone = "";
    private String price_prefix = "";
    private String price = "";
    private String opentime_prefix = "";
    private String opentime = "";
    private String map_url = "";
    /**
     * Unlike the other fields, this one is public and has no default, so it stays null until it is
     * set or unparcelled. Callers can also assign it directly, bypassing the setter.
     */
    public List<Lastminute> lastminute;

    public String getMap_url() {
        return map_url;
    }

    public void setMap_url(String map_url) {
        this.map_url = map_url;
    }

    public PoiDetailBean() {
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public int getMapstatus() {
        return mapstatus;
    }

    public void setMapstatus(int mapstatus) {
        this.mapstatus = mapstatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWayto() {
        return wayto;
    }

    public void setWayto(String wayto) {
        this.wayto = wayto;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrice_prefix() {
        return price_prefix;
    }

    public void setPrice_prefix(String price_prefix) {
        this.price_prefix = price_prefix;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOpentime_prefix() {
        return opentime_prefix;
    }

    public List<Lastminute> getLastminute() {
        return lastminute;
    }

    public void setLastminute(List<Lastminute> lastminute) {
        this.lastminute = lastminute;
    }

    public void setOpentime_prefix(String opentime_prefix) {
        this.opentime_prefix = opentime_prefix;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getLocalname() {
        return localname;
    }

    public void setLocalname(String localname) {
        this.localname = localname;
    }

    /**
     * Returns 0 because nothing in the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: sixteen scalar fields from photo through map_url, then the
     * list. Adding a field means inserting it at the same position here and in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photo);
        dest.writeString(chinesename);
        dest.writeString(localname);
        dest.writeString(englishname);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
        dest.writeInt(mapstatus);
        dest.writeString(address);
        dest.writeString(wayto);
        dest.writeString(site);
        dest.writeString(phone);
        dest.writeString(price_prefix);
        dest.writeString(price);
        dest.writeString(opentime_prefix);
        dest.writeString(opentime);
        dest.writeString(map_url);
        // Each element is flattened by Lastminute.writeToParcel. A null list is written as a -1
        // count, which createTypedArrayList reads back as null rather than as an empty list.
        dest.writeTypedList(lastminute);

    }

    /**
     * Mirrors writeToParcel read for read. If one read is missing or out of place, every later
     * field shifts and takes the wrong value.
     */
    protected PoiDetailBean(Parcel in) {
        this.photo = in.readString();
        this.chinesename = in.readString();
        this.localname = in.readString();
        this.englishname = in.readString();
        this.lat = in.readFloat();
        this.lng = in.readFloat();
        this.mapstatus = in.readInt();
        this.address = in.readString();
        this.wayto = in.readString();
        this.site = in.readString();
        this.phone = in.readString();
        this.price_prefix = in.readString();
        this.price = in.readString();
        this.opentime_prefix = in.readString();
        this.opentime = in.readString();
        this.map_url = in.readString();
        // Builds a fresh ArrayList through Lastminute.CREATOR, so after unparcelling the list is
        // an ArrayList whatever list type was stored before.
        this.lastminute = in.createTypedArrayList(Lastminute.CREATOR);
    }

    /**
     * The platform finds this static field by name when it rebuilds the object from a Parcel.
     */
    public static final Creator<PoiDetailBean> CREATOR = new Creator<PoiDetailBean>() {
        @Override
        public PoiDetailBean createFromParcel(Parcel source) {
            return new PoiDetailBean(source);
        }

        @Override
        public PoiDetailBean[] newArray(int size) {
            return new PoiDetailBean[size];
        }
    };
}
