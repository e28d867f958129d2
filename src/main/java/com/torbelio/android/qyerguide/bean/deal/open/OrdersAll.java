/*
 * Carries one page of an order list reply: the total record count, paging values kept as text, the
 * server's current time, and the OrderInfoNew items.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.util.List;

public class OrdersAll {
    /**
     * 总记录数
     */
    private int count = 0;
    /**
     * 当前页数
     */
    private String page = "";
    /**
     * 每页条数
     */
    private String pageSize = "";
    /**
     * 服务器当前时间
     */
    private String server_time = "";
    private List<OrderInfoNew> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * page and pageSize are strings, not numbers, and their getters go through
     * TextUtil.filterNull. count is the only numeric paging field.
     */
    public String getPage() {
        return TextUtil.filterNull(page);
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return TextUtil.filterNull(pageSize);
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getServer_time() {
        return TextUtil.filterNull(server_time);
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    /**
     * list has no default, so it stays null until setList is called.
     */
    public List<OrderInfoNew> getList() {
        return list;
    }

    public void setList(List<OrderInfoNew> list) {
        this.list = list;
    }
}
