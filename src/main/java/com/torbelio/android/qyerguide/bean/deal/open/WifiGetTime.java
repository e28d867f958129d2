/*
 * Pairs a slot index with its label. id defaults to 0, which is also the index of the first slot,
 * so an unset slot looks like slot 0.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

/**
 * A wifi pick-up or return time slot: its index and label, e.g. 0 and "00:00 ~ 01:00".
 */
public class WifiGetTime {
    private int    id;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
