// Stand-in for the Umeng community SDK's Topic (not served by any registry). The name comes wrapped in '#'
// markers (e.g. "#Paris#"), which the app strips.
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Topic implements Parcelable {
    public String id;
    public String name;
    public String desc;
    public List<ImageItem> imageItems = new ArrayList<>();

    /** For JSON parsing. */
    public Topic() {
    }

    public Topic(Topic other) {
        id = other.id;
        name = other.name;
        desc = other.desc;
        imageItems.addAll(other.imageItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeTypedList(imageItems);
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            Topic t = new Topic();
            t.id = in.readString();
            t.name = in.readString();
            t.desc = in.readString();
            in.readTypedList(t.imageItems, ImageItem.CREATOR);
            return t;
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
