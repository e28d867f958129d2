/*
 * Bundles the chosen date, price, stock and room details of a product into one Serializable
 * object, which lets it be stored as an Intent extra. Every string field starts as empty text, and
 * every string getter goes through TextUtil.filterNull. The int fields default to 0.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

public class ProductCategoryIntentData implements Serializable {
    /**
     * 年份
     */
    private String year = "";
    /**
     * 月/日 "9/3"
     */
    private String month = "";
    /**
     * 产品分类id
     */
    private String cid = "";
    /**
     * 价格：4980
     */
    private String price = "";

    /**
     * 剩余库存
     */
    private int stock;
    /**
     * 日期："201607"
     */
    private String date = "";

    /**
     * 行程天数 5
     */
    private String days = "";
    /**
     * 最小购买量
     */
    private int buyLimit;

    /**
     * 房型价格 不是必传参数,次字段可能没有
     */
    private String room_price = "";
    /**
     * 房型
     */
    private int room_type;

    public String getYear() {
        return TextUtil.filterNull(year);
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * month holds month and day together, such as "9/3", while date holds year and month, such as
     * "201607". They are separate fields, and nothing here keeps them consistent.
     */
    public String getMonth() {
        return TextUtil.filterNull(month);
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getCid() {
        return TextUtil.filterNull(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPrice() {
        return TextUtil.filterNull(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * stock and buyLimit are ints that default to 0, and nothing here checks one against the
     * other.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getDate() {
        return TextUtil.filterNull(date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * days is a count kept as text, such as "5".
     */
    public String getDays() {
        return TextUtil.filterNull(days);
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getBuyLimit() {
        return buyLimit;
    }

    public void setBuyLimit(int buyLimit) {
        this.buyLimit = buyLimit;
    }

    public void setRoom_price(String room_price) {
        this.room_price = room_price;
    }

    public String getRoom_price() {
        return TextUtil.filterNull(room_price);
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public int getRoom_type() {
        return room_type;
    }
}
