/*
 * Pairs a section title with a list of message items, forming one display section that the order
 * info classes build and return. The no-argument constructor leaves the title empty and the list
 * null. The two-argument constructor and the setters store the references given without copying.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import java.util.ArrayList;

public class OrderToPayUserMsgModule {

    /**
     * 模块标题
     */
    private String moduleTitle = "";
    /**
     * 各条信息列表
     */
    private ArrayList<OrderToPayUserMessageItem> userMsgList;

    public OrderToPayUserMsgModule() {

    }

    public OrderToPayUserMsgModule(String moduleTitle, ArrayList<OrderToPayUserMessageItem> userMsgList) {
        this.moduleTitle = moduleTitle;
        this.userMsgList = userMsgList;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public ArrayList<OrderToPayUserMessageItem> getUserMsgList() {
        return userMsgList;
    }

    public void setUserMsgList(ArrayList<OrderToPayUserMessageItem> userMsgList) {
        this.userMsgList = userMsgList;
    }
}
