/*
 * Holds the cover image url and description of a page abstract and makes them Parcelable. The
 * setters pass input through TextUtil.filterNull, but the Parcel constructor assigns the read
 * strings directly.
 */
package com.torbelio.android.qyerguide.bean.page;

import android.os.Parcel;
import android.os.Parcelable;

import com.androidex.util.TextUtil;

/**
 * 章节摘要 (display_abstract of a PageDetail): a cover image and a description.
 */
public class Abstract implements Parcelable {
    private String image = "";
    private String desc  = "";

    public Abstract() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = TextUtil.filterNull(image);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = TextUtil.filterNull(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as image, then desc. The Parcel constructor must read in the same order, or the
        // two values swap.
        dest.writeString(image);
        dest.writeString(desc);
    }

    protected Abstract(Parcel in) {
        image = in.readString();
        desc = in.readString();
    }

    public static final Creator<Abstract> CREATOR = new Creator<Abstract>() {
        @Override
        public Abstract createFromParcel(Parcel source) {
            return new Abstract(source);
        }

        @Override
        public Abstract[] newArray(int size) {
            return new Abstract[size];
        }
    };
}
