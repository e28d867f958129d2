/*
 * Holds one page of guides in list and the overall match count in total; total can exceed the
 * list's size, and list is null until set.
 */
package com.torbelio.android.qyerguide.bean.guide;

import java.util.List;

/**
 * A page of guides (guideListInfo) and the total number of matches.
 */
public class GuideListInfo {
    private int total;
    private List<JnInfoJson> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<JnInfoJson> getList() {
        return list;
    }

    public void setList(List<JnInfoJson> list) {
        this.list = list;
    }
}
