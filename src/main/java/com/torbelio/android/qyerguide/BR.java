/*
 * Data-binding property ids that name bindable properties when changes are notified.
 */
package com.torbelio.android.qyerguide;

/**
 * Data-binding property ids; the order matches the key list of android.databinding.DataBinderMapper.
 */
public class BR {
    /**
     * Data binding treats id 0 as every property changing at once.
     */
    public static final int _all = 0;
    public static final int actionHandler = 1;
    /**
     * The ids are consecutive and follow the alphabetical order of the names, so inserting a name
     * renumbers every id after it.
     */
    public static final int buttonLabel = 2;
    public static final int empty = 3;
    public static final int loginStateName = 4;
    public static final int noPlansLabel = 5;
    public static final int notEmpty = 6;
    public static final int plan = 7;
    public static final int planSize = 8;
    public static final int plans = 9;
    public static final int poi = 10;
    public static final int position = 11;
    public static final int todoItem = 12;
    public static final int todoListSize = 13;
    public static final int userName = 14;
}
