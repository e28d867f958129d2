/*
 * Holds one supplier offer and can be sent through an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, name, price then is_full, or the fields are read
 * back shifted. CREATOR is the factory that Android uses to rebuild instances from a Parcel.
 */
package com.torbelio.android.hotel.bean.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * A booking site's live offer for a hotel: its name, price and whether it is fully booked
 * (is_full 1).
 */
public class Supplier implements Parcelable {
    private String name  = "";
    private String price = "";
    private int    is_full;

    public Supplier() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The price as a number; an empty or unparseable price gives 0.
     */
    public BigDecimal _getPriceBigDicmal() {
        try {
            // BigDecimal keeps the decimal text exact for comparing prices. For example, "368.50"
            // gives 368.50, "" or "abc" gives ZERO, and null also gives ZERO through the caught
            // NullPointerException.
            return new BigDecimal(price);
        } catch (NumberFormatException | NullPointerException e) {
            return BigDecimal.ZERO;
        }
    }

    public boolean isFull() {
        // Any value other than 1, such as 0, 2 or -1, counts as not full.
        return is_full == 1;
    }

    public void setIs_full(int is_full) {
        this.is_full = is_full;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(price);
        dest.writeInt(is_full);
    }

    protected Supplier(Parcel in) {
        name = in.readString();
        price = in.readString();
        is_full = in.readInt();
    }

    public static final Creator<Supplier> CREATOR = new Creator<Supplier>() {
        @Override
        public Supplier createFromParcel(Parcel source) {
            return new Supplier(source);
        }

        @Override
        public Supplier[] newArray(int size) {
            return new Supplier[size];
        }
    };
}
