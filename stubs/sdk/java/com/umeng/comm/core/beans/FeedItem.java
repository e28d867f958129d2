// Stand-in for the Umeng community SDK's FeedItem (not served by any registry): a post under one or more topics.
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedItem implements Parcelable {
    public enum FeedOrder {
        /** Most liked first, newest first among equals. */
        DESC_LIKE
    }

    public String id;
    public String text;
    public CommUser creator;
    public int likeCount;
    public boolean isLiked;
    public List<ImageItem> imageUrls = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();

    public FeedItem() {
    }

    public FeedItem(FeedItem other) {
        id = other.id;
        text = other.text;
        creator = other.creator;
        likeCount = other.likeCount;
        isLiked = other.isLiked;
        imageUrls.addAll(other.imageUrls);
        topics.addAll(other.topics);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeParcelable(creator, flags);
        dest.writeInt(likeCount);
        dest.writeInt(isLiked ? 1 : 0);
        dest.writeTypedList(imageUrls);
        dest.writeTypedList(topics);
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            FeedItem f = new FeedItem();
            f.id = in.readString();
            f.text = in.readString();
            f.creator = in.readParcelable(CommUser.class.getClassLoader());
            f.likeCount = in.readInt();
            f.isLiked = in.readInt() != 0;
            in.readTypedList(f.imageUrls, ImageItem.CREATOR);
            in.readTypedList(f.topics, Topic.CREATOR);
            return f;
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}
