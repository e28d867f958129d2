/*
 * Holds one goods line of an order as a Serializable bean of plain fields, with every text field
 * starting as "" and stock as 0. Callers fill it through the setters and read it back through the
 * getters. Most getters pass the stored text through TextUtil.filterNull. getNum and getRooms
 * instead return the literal "0" for an empty value, and getBuy_info returns its field untouched.
 * The class keeps no other state and needs no call order.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

public class OrderInfoGoods implements Serializable {

    /**
     * The fixed serialVersionUID lets streams written before a field was added or removed still
     * load. A field absent from the stream then keeps its Java default (null or 0), because field
     * initializers do not run during deserialization.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The "" initializers only cover freshly constructed objects, since every setter stores its
     * argument as given, null included.
     */
    private String            lid              = "";
    private String            pid              = "";
    private String            cid              = "";
    private String            sid              = "";
    private String            num              = "";
    /**
     * A primitive int can never be null, so getStock returns it directly with no helper call.
     */
    private int               stock            = 0;
    private String            unit_price       = "";
    private String            total_price      = "";
    private String            product_type     = "";
    private String            rooms            = "";
    private String            room_diff        = "";
    private String            lastminute_title = "";
    private String            products_title   = "";
    private String            send_off_date    = "";
    private String            detail_url       = "";
    private String            buy_info         = "";

    public String getLid() {
        return TextUtil.filterNull(lid);
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getPid() {
        return TextUtil.filterNull(pid);
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return TextUtil.filterNull(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return TextUtil.filterNull(sid);
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * When TextUtil.isEmpty reports num empty, the literal "0" is returned, so
     * Integer.parseInt(getNum()) yields 0 instead of throwing NumberFormatException. A num of "3"
     * comes back as "3".
     */
    public String getNum() {
        return TextUtil.isEmpty(num) ? "0" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnit_price() {
        return TextUtil.filterNull(unit_price);
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getTotal_price() {
        return TextUtil.filterNull(total_price);
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getProduct_type() {
        return TextUtil.filterNull(product_type);
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getRoom_diff() {
        return TextUtil.filterNull(room_diff);
    }

    public void setRoom_diff(String room_diff) {
        this.room_diff = room_diff;
    }

    public String getLastminute_title() {
        return TextUtil.filterNull(lastminute_title);
    }

    public void setLastminute_title(String lastminute_title) {
        this.lastminute_title = lastminute_title;
    }

    public String getProducts_title() {
        return TextUtil.filterNull(products_title);
    }

    public void setProducts_title(String products_title) {
        this.products_title = products_title;
    }

    public String getSend_off_date() {
        return TextUtil.filterNull(send_off_date);
    }

    public void setSend_off_date(String send_off_date) {
        this.send_off_date = send_off_date;
    }

    public String getDetail_url() {
        return TextUtil.filterNull(detail_url);
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Uses the same fallback as getNum: rooms reported empty becomes "0", and any other value,
     * such as "2", is returned unchanged.
     */
    public String getRooms() {
        return TextUtil.isEmpty(rooms) ? "0" : rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    /**
     * Returns buy_info with no TextUtil helper, unlike every other text getter here. After
     * setBuy_info(null), or a stream lacking the field, it returns null.
     */
    public String getBuy_info() {
        return buy_info;
    }

    public void setBuy_info(String buy_info) {
        this.buy_info = buy_info;
    }

}
