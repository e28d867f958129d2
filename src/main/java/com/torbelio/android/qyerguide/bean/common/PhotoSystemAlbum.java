/*
 * Serializable gallery bucket: its name, a count held as text, the id of its cover photo, and a
 * list of its photos.
 */
package com.torbelio.android.qyerguide.bean.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A gallery bucket: name, photo count (as text), the id of its cover photo and its photos.
 */
public class PhotoSystemAlbum implements Serializable {

    private static final long serialVersionUID = 1L;

    private String               name;
    /**
     * Starts at "0" and changes only through setCount; nothing ties it to the size of bitList.
     */
    private String               count = "0";
    private int                  firstBitmapId;
    private ArrayList<PhotoItem> bitList = new ArrayList<PhotoItem>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getFirstBitmapId() {
        return firstBitmapId;
    }

    public void setFirstBitmapId(int firstBitmapId) {
        this.firstBitmapId = firstBitmapId;
    }

    /**
     * Returns the live list, not a copy, and there is no setter, so photos are added to the album
     * through this reference.
     */
    public ArrayList<PhotoItem> getBitList() {
        return bitList;
    }
}
