/*
 * Holds one product option that can be bought: id, title and price text, stock and purchase limit,
 * an optional room price and type, a countdown value, and WiFi pickup and return settings. The
 * payment type is stored as an int code and read back as a ProductTypeTagEnum, so its setter and
 * getter use different types. Two getters pass their text through TextUtil.filterEmpty with "0" as
 * the second argument; the others return their fields unchanged.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

public class Product implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 产品id
     */
    private String id="";
    /**
     * 产品title
     */
    private String title="";
    /**
     * 产品原价格
     */
    private String product_price="";
    /**
     * 产品cid
     */
    private String cid="";
    /**
     * 排除减的折扣
     */
    private String excl_discount="";
    /**
     * 真实库存
     */
    private int stock;
    /**
     * 最小购买量
     */
    private int buy_limit;
    /**
     * 0=全款产品、1=预付款产品
     */
    private int type;
    /**
     * 房型价格 不是必传参数,次字段可能没有
     */
    private String room_price;
    /**
     * 房型
     */
    private int room_type;

    private boolean isClick;
    private long remaining_time;    // 剩余倒数时间

    /**
     * Defaults to empty text. getIs_wifi_single_day passes it to TextUtil.filterEmpty with "0" as
     * the second argument.
     */
    private String is_wifi_single_day = "";

    private String wifi_free_time_txt= "";     //wifi时间介绍
    /**
     * Both WiFi time fields are ints that default to 0 and are returned unchanged.
     */
    private int wifi_free_get_time = 0;    // 取WiFi时间(延迟时间)
    private int wifi_free_back_time = 0;    // 归还WiFi时间


    public String getWifi_free_time_txt() {
        return wifi_free_time_txt;
    }

    public void setWifi_free_time_txt(String wifi_free_time_txt) {
        this.wifi_free_time_txt = wifi_free_time_txt;
    }

    public int getWifi_free_get_time() {
        return wifi_free_get_time;
    }

    public void setWifi_free_get_time(int wifi_free_get_time) {
        this.wifi_free_get_time = wifi_free_get_time;
    }

    public int getWifi_free_back_time() {
        return wifi_free_back_time;
    }

    public void setWifi_free_back_time(int wifi_free_back_time) {
        this.wifi_free_back_time = wifi_free_back_time;
    }

    public void setIs_wifi_single_day(String is_wifi_single_day){
        this.is_wifi_single_day = is_wifi_single_day;
    }

    public String getIs_wifi_single_day(){
        return TextUtil.filterEmpty(is_wifi_single_day,   "0");
    }

    public void setRemaining_time(long remaining_time) {
        this.remaining_time = remaining_time;
    }

    public long getRemaining_time() {
        return remaining_time;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setRoom_price(String room_price) {
        this.room_price = room_price;
    }

    /**
     * room_price has no default, unlike the other string fields, so this returns null when it was
     * never set.
     */
    public String getRoom_price() {
        return room_price;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public int getRoom_type() {
        return room_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStock() {

        return stock;
    }

    public void setStock(int stock) {

        this.stock = stock;
    }

    public int getBuy_limit() {

        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {

        this.buy_limit = buy_limit;
    }

    /**
     * Maps the stored int through valueOfCode: 0 gives PRODUCT_TYPE_ALL, 1 gives
     * PRODUCT_TYPE_ADVANCE, and any other value, such as 5, gives NONE. Because the int field
     * defaults to 0, a product whose type was never set reads as PRODUCT_TYPE_ALL, not NONE.
     */
    public ProductTypeTagEnum getType() {
        return ProductTypeTagEnum.valueOfCode(type);
    }

    public void setType(int type) {
        this.type = type;
    }
    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


    /**
     * 产品付款类型枚举
     * -1-无效状态，0-全款，1-预付款
     */
    public enum ProductTypeTagEnum {
        NONE("无效状态", -1),
        /** 全款 */
        PRODUCT_TYPE_ALL("全款", 0),
        PRODUCT_TYPE_ADVANCE("预付款", 1);
        private String name;
        private int code;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        ProductTypeTagEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code matches.
         * The codes are distinct, so at most one can match, and NONE is returned when none does;
         * -1 also maps to NONE.
         */
        public static ProductTypeTagEnum valueOfCode(int code) {
            ProductTypeTagEnum[] ptteList = values();
            for (ProductTypeTagEnum ptte : ptteList) {
                if (ptte.getCode() == code) {
                    return ptte;
                }
            }
            return NONE;
        }

    }

    public void setExcl_discount(String excl_discount) {
        this.excl_discount = excl_discount;
    }

    public String getExcl_discount() {

        // Like getIs_wifi_single_day, this passes the stored text to TextUtil.filterEmpty with "0"
        // as the second argument.
        return TextUtil.filterEmpty(excl_discount,   "0");
    }
}
