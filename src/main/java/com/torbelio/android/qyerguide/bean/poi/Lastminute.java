/*
 * Holds eight plain values that are set one at a time through setters and read back through
 * getters, and can flatten them into an Android Parcel and rebuild them from one. writeToParcel
 * and the Parcel constructor must visit the fields in the same order and with the same types,
 * because a Parcel stores no field names. CREATOR is the static entry point the platform uses to
 * reach that constructor.
 */
package com.torbelio.android.qyerguide.bean.poi;

import android.os.Parcel;
import android.os.Parcelable;

public class Lastminute implements Parcelable {
    private int lid;
    private String title;
    private int end_time;
    private String price;
    private int sale_count;
    private String pic;
    private String url;
    private int reservation_day;

    public void setLid(int lid) {
        this.lid = lid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSale_count(int sale_count) {
        this.sale_count = sale_count;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setReservation_day(int reservation_day) {
        this.reservation_day = reservation_day;
    }

    public int getLid() {
        return lid;
    }

    public String getTitle() {
        return title;
    }

    public int getEnd_time() {
        return end_time;
    }

    public String getPrice() {
        return price;
    }

    public int getSale_count() {
        return sale_count;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public int getReservation_day() {
        return reservation_day;
    }

    /**
     * Returns 0 because nothing written into the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints and strings in a fixed order. String fields may be null: writeString accepts
     * null and readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lid);
        dest.writeString(this.title);
        dest.writeInt(this.end_time);
        dest.writeString(this.price);
        dest.writeInt(this.sale_count);
        dest.writeString(this.pic);
        dest.writeString(this.url);
        dest.writeInt(this.reservation_day);
    }

    public Lastminute() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Swapping two reads of the same type
     * would silently put values in the wrong fields, and a type mismatch would misread every later
     * value.
     */
    protected Lastminute(Parcel in) {
        this.lid = in.readInt();
        this.title = in.readString();
        this.end_time = in.readInt();
        this.price = in.readString();
        this.sale_count = in.readInt();
        this.pic = in.readString();
        this.url = in.readString();
        this.reservation_day = in.readInt();
    }

    /**
     * The platform looks this static field up by name. newArray lets it build typed arrays of this
     * class.
     */
    public static final Parcelable.Creator<Lastminute> CREATOR = new Parcelable.Creator<Lastminute>() {
        @Override
        public Lastminute createFromParcel(Parcel source) {
            return new Lastminute(source);
        }

        @Override
        public Lastminute[] newArray(int size) {
            return new Lastminute[size];
        }
    };
}
