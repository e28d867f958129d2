/*
 * Pairs a tab name with the PageInfo items shown under it. Both fields start as null, and the
 * setters store whatever they are given.
 */
package com.torbelio.android.qyerguide.bean.page;

import java.util.List;

/**
 * One tab of the page list header: a chapter name and the pages under it.
 */
public class PageTab {
    private String         name;
    private List<PageInfo> pageInfos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PageInfo> getPageInfos() {
        return pageInfos;
    }

    public void setPageInfos(List<PageInfo> pageInfos) {
        this.pageInfos = pageInfos;
    }
}
