/*
 * Serializable wrapper around one page of HomeFeed entries; the list is null until set, and the
 * setter keeps the caller's list reference.
 */
package com.torbelio.android.qyerguide.bean.main;

import java.io.Serializable;
import java.util.List;

/**
 * feeds of the home page: one page of feed entries.
 */
public class HomeFeedBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HomeFeed> list;

    public List<HomeFeed> getList() {
        return list;
    }

    public void setList(List<HomeFeed> list) {
        this.list = list;
    }
}
