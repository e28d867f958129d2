/*
 * Describes one selectable departure entry: its id, price, stock, date, day count, room type and
 * price, display year and month, buy limit, buy status code and a selection flag. Here the String
 * setters apply TextUtil.filterNull on the way in, and the getters return the stored text. The
 * nested BuyStatusTagEnum maps the integer buy_status to a labelled constant and falls back to
 * NONE for any unknown code.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 团购产品Api中出发时间的详细信息
 */
@SuppressWarnings("serial")
public class DepartureDateCategory implements Serializable {

    private String cid = "";
    private String price = "";
    private String stock = "";
    private String date = "";
    private String days = "";
    /**
     * Starts at -1, the code of BuyStatusTagEnum.NONE, so an entry whose status was never set maps
     * to NONE rather than to on sale (0).
     */
    private int buy_status = -1;
    private int room_type;
    private String room_price = "";
    private String yearShow = "";
    private String monthShow = "";
    private int buy_limit;
    /**
     * Selection state lives on the entry itself and is not transient, so it is kept when the
     * object is serialized.
     */
    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = TextUtil.filterNull(cid);
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = TextUtil.filterNull(price);
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = TextUtil.filterNull(stock);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = TextUtil.filterNull(date);
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = TextUtil.filterNull(days);
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public int getBuy_status() {
        return buy_status;
    }

    public void setBuy_status(int buy_status) {
        this.buy_status = buy_status;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public String getRoom_price() {
        return room_price;
    }

    public void setRoom_price(String room_price) {
        this.room_price = TextUtil.filterNull(room_price);
    }

    public String getYearShow() {
        return yearShow;
    }

    public void setYearShow(String yearShow) {
        this.yearShow = TextUtil.filterNull(yearShow);
    }

    public String getMonthShow() {
        return monthShow;
    }

    public void setMonthShow(String monthShow) {
        this.monthShow = TextUtil.filterNull(monthShow);
    }

    /**
     * 出发日期选择中buy status 标签取值 默认为NONE
     */
    public enum BuyStatusTagEnum {
        NONE("无效状态", -1),
        // 0:在售, 1:已售罄,2已结束
        BUY_STATUS_ONSALE("在售", 0),
        BUY_STATUS_SALEOUT("已售罄", 1),
        BUY_STATUS_OVER("已结束", 2);

        private String name;
        private int code;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        BuyStatusTagEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Scans the four constants in a loop, comparing codes. For example, 1 returns
         * BUY_STATUS_SALEOUT, while 3 or any other unmatched code returns NONE instead of
         * throwing, unlike the built-in valueOf(String).
         */
        public static BuyStatusTagEnum valueOfCode(int code) {
            for (BuyStatusTagEnum buyStatusTagEnum : values()) {
                if (buyStatusTagEnum.getCode() == code) {
                    return buyStatusTagEnum;
                }
            }
            return NONE;
        }
    }
}
