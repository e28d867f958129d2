/*
 * Wraps one page of comments; list stays null until it is set, so callers must check it before
 * iterating.
 */
package com.torbelio.android.hotel.bean;

import java.util.List;

/**
 * One page of hotel comments.
 */
public class HotelCommentList {
    private List<HotelCommentItem> list;

    public List<HotelCommentItem> getList() {
        return list;
    }

    public void setList(List<HotelCommentItem> list) {
        this.list = list;
    }
}
