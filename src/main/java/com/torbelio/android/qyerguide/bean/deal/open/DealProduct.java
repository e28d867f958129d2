/*
 * Describes the product side of a group-buy order: its id, title, picture and price, the buyer's
 * contact details, booking notice text and day count, the traveller list, and two lists of Product
 * entries. It is a plain Serializable bean whose setters store their arguments and whose getters
 * mostly pass text through TextUtil.filterNull. The list getters differ: getProducts substitutes a
 * new empty list when none was set, while getTravelers and getPanic_buying_products return null in
 * that case.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团购订单商品数据类
 */
@SuppressWarnings("serial")
public class DealProduct implements Serializable {

    private String id = "";
    private String title = "";
    private String pic = "";
    private String price = "";
    private String buyerinfo_name = "";
    private String buyerinfo_phone = "";
    private String buyerinfo_email = "";
    private String buyerinfo_nationcode = "";
    private String buyerinfo_weixin_id = "";
    private List<TravellerBean> travelers;
    private String show_traveler_info = "";

    private String book_notice = "";

    private boolean isWifiProduct = false;

    private String book_notice_days = "";

    /**
     * Both Product lists start as null, and only getProducts shields callers from that.
     */
    private ArrayList<Product> products;
    private ArrayList<Product> panic_buying_products;

    public void setBook_notice_days(String book_notice_days) {
        this.book_notice_days = book_notice_days;
    }

    public String getBook_notice_days() {
        // Passes "0" to TextUtil.filterEmpty as the fallback for an empty value; the field stays
        // empty until a setter stores text.
        return TextUtil.filterEmpty(book_notice_days, "0");
    }

    public void setIsWifiProduct(boolean isWifiProduct) {
        this.isWifiProduct = isWifiProduct;
    }

    public boolean isWifiProduct() {
        return isWifiProduct;
    }

    public void setBook_notice(String book_notice) {
        this.book_notice = book_notice;
    }

    public String getBook_notice() {
        return TextUtil.filterNull(book_notice);
    }

    public void setBuyerinfo_weixin_id(String buyerinfo_weixin_id) {
        this.buyerinfo_weixin_id = buyerinfo_weixin_id;
    }

    public String getBuyerinfo_weixin_id() {
        return TextUtil.filterNull(buyerinfo_weixin_id);
    }

    public String getId() {
        return TextUtil.filterNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPanic_buying_products(ArrayList<Product> panic_buying_products) {
        this.panic_buying_products = panic_buying_products;
    }

    public ArrayList<Product> getPanic_buying_products() {
        return panic_buying_products;
    }

    public void setShow_traveler_info(String show_traveler_info) {
        this.show_traveler_info = show_traveler_info;
    }

    public String getShow_traveler_info() {
        return TextUtil.filterNull(show_traveler_info);
    }

    public void setTravelers(List<TravellerBean> travelers) {
        this.travelers = travelers;
    }

    /**
     * May return null when no list was set, unlike getProducts.
     */
    public List<TravellerBean> getTravelers() {
        return travelers;
    }

    public String getTitle() {
        return TextUtil.filterNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return TextUtil.filterNull(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return TextUtil.filterNull(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuyerinfo_name() {
        return TextUtil.filterNull(buyerinfo_name);
    }

    public void setBuyerinfo_name(String buyerinfo_name) {
        this.buyerinfo_name = buyerinfo_name;
    }

    public String getBuyerinfo_phone() {
        return TextUtil.filterNull(buyerinfo_phone);
    }

    public void setBuyerinfo_phone(String buyerinfo_phone) {
        this.buyerinfo_phone = buyerinfo_phone;
    }

    public String getBuyerinfo_nationcode() {
        // For the nation code, filtering happens on write: the setter applies TextUtil.filterNull
        // and this getter returns the stored value directly, the reverse of most fields here.
        return buyerinfo_nationcode;
    }

    public void setBuyerinfo_nationcode(String buyerinfo_nationcode) {
        this.buyerinfo_nationcode = TextUtil.filterNull(buyerinfo_nationcode);
    }

    public String getBuyerinfo_email() {
        return TextUtil.filterNull(buyerinfo_email);
    }

    public void setBuyerinfo_email(String buyerinfo_email) {
        this.buyerinfo_email = buyerinfo_email;
    }

    public ArrayList<Product> getProducts() {
        // Builds a fresh empty list on each call while products is null, so items added to that
        // returned list are not kept by this object.
        return products == null ? new ArrayList<Product>() : products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }
}
