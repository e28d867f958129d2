/*
 * Serializable value for one gallery photo. The constructor sets the media fields, none of which
 * has a setter, and only the select flag can change afterwards.
 */
package com.torbelio.android.qyerguide.bean.common;

import java.io.Serializable;

/**
 * A photo of the system gallery: media id, file path, date taken and size, plus the pick state.
 */
public class PhotoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int     photoID;
    private String  dir;
    private String  dateTaken;
    private int     width;
    private int     height;
    /**
     * Pick state. It is false until setSelect is called.
     */
    private boolean select;

    /**
     * photoID is taken as an Integer and unboxed on assignment, so a null argument throws
     * NullPointerException.
     */
    public PhotoItem(Integer photoID, String dir, String dateTaken, int width, int height) {
        this.photoID = photoID;
        this.dir = dir;
        this.dateTaken = dateTaken;
        this.width = width;
        this.height = height;
    }

    public int getPhotoID() {
        return photoID;
    }

    public String getDir() {
        return dir;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
