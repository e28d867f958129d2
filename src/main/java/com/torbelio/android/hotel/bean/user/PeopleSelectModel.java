/*
 * Holds one guest choice for a hotel search, set once through the constructor and read back
 * through getters. It is Serializable with a fixed serialVersionUID. The constructor stores the
 * values as given and checks nothing, such as whether childDetail lists childCount ages.
 */
package com.torbelio.android.hotel.bean.user;

import java.io.Serializable;

/**
 * Guests of a hotel search: adults, children and the children's ages (comma separated).
 */
public class PeopleSelectModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int    adultCount;
    private int    childCount;
    private String childDetail;

    public PeopleSelectModel(int adultCount, int childCount, String childDetail) {
        this.adultCount = adultCount;
        this.childCount = childCount;
        this.childDetail = childDetail;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getChildDetail() {
        return childDetail;
    }
}
