/*
 * Holds one map marker: id, Chinese and English names, photo url, coordinate and plan number. It
 * moves between components as a Parcelable. writeToParcel writes the fields and the Parcel
 * constructor, called through CREATOR, reads them back in the same order. isShow tells the map
 * whether the point can be placed.
 */
package com.torbelio.android.qyerguide.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One marker for the map screens: id, names, photo, coordinate and its number in a plan.
 */
public class MapPoiDetail implements Parcelable {
    /**
     * The four strings start empty, so a default-constructed marker returns "" from its getters.
     * The setters store whatever they are given, including null.
     */
    private String mId       = "";
    private String mCnName   = "";
    private String mEnName   = "";
    private String mPhotoUrl = "";
    private double latitude;
    private double longitude;
    private int    position;

    public MapPoiDetail() {
    }

    /**
     * Only a point with a real coordinate can be shown; 0,0 means the POI has none.
     */
    public boolean isShow() {
        // One non-zero coordinate is enough: latitude 0 with longitude 120.5 returns true. Only
        // both being exactly 0.0 returns false.
        return latitude != 0 || longitude != 0;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmCnName() {
        return mCnName;
    }

    public void setmCnName(String mCnName) {
        this.mCnName = mCnName;
    }

    public String getmEnName() {
        return mEnName;
    }

    public void setmEnName(String mEnName) {
        this.mEnName = mEnName;
    }

    public String getmPhotoUrl() {
        return mPhotoUrl;
    }

    public void setmPhotoUrl(String mPhotoUrl) {
        this.mPhotoUrl = mPhotoUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values in a fixed order. The Parcel constructor reads them in exactly this order,
        // so a new field has to be added in both places at the same position.
        dest.writeString(mId);
        dest.writeString(mCnName);
        dest.writeString(mEnName);
        dest.writeString(mPhotoUrl);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(position);
    }

    protected MapPoiDetail(Parcel in) {
        // Each assignment replaces the empty-string default, so a null that was written comes back
        // as null.
        mId = in.readString();
        mCnName = in.readString();
        mEnName = in.readString();
        mPhotoUrl = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        position = in.readInt();
    }

    public static final Creator<MapPoiDetail> CREATOR = new Creator<MapPoiDetail>() {
        @Override
        public MapPoiDetail createFromParcel(Parcel source) {
            return new MapPoiDetail(source);
        }

        @Override
        public MapPoiDetail[] newArray(int size) {
            return new MapPoiDetail[size];
        }
    };
}
