/*
 * Row model for the POI detail list. All five values are set once in the constructor and only read
 * afterwards, because there are no setters. The type code decides how a tap on the row is handled.
 * iconResId and textColor are plain ints chosen by the caller.
 */
package com.torbelio.android.qyerguide.bean.poi;

/**
 * One row of the POI detail list. type: 0 plain, 1 phone (call), 2 link (web), 3/4 address (map).
 */
public class PoiAdapterBean {
    private int    iconResId;
    private String title;
    private String info;
    private int    type;
    private int    textColor;

    public PoiAdapterBean(int iconResId, String title, String info, int type, int textColor) {
        this.iconResId = iconResId;
        this.title = title;
        this.info = info;
        this.type = type;
        this.textColor = textColor;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public int getTextColor() {
        return textColor;
    }
}
