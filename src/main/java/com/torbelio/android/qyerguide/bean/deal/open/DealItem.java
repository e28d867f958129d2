/*
 * Holds one group-buy deal as shown in list screens, as String, int, boolean and long fields
 * filled through setters. Most String getters pass their value through TextUtil.filterNull, while
 * getSale_count turns the stored text into an int. The class can be sent as Java Serializable or
 * as an Android Parcelable. On the Parcel path, the protected constructor reads values in exactly
 * the order writeToParcel writes them, so the two methods must always change together.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import android.os.Parcel;
import android.os.Parcelable;

import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 团购列表显示数据类
 */
public class DealItem implements Serializable, Parcelable {

    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized earlier
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 商品所有属性
     */
    private long server_time;
    private boolean is_expired;
    /**
     * String fields start as empty text, but setters store whatever they are given, including
     * null.
     */
    private String id = "";
    private String pic = "";
    private String title = "";
    private String detail = "";
    private String price = "";
    private String sale_count = "";
    private String start_time = "";
    private String end_date = "";
    private String url = "";
    private String lastminute_des = "";
    private String productType = "";
    private String firstpay_end_time = "";
    private String buy_price = "";
    private String imgUrl = "";
    private String type = "";
    private String productTypeEngDesc = "";
    private int stock;
    private String departureTime = "";
    private String pay_time = "";
    private int booktype;
    private int perperty_lab_auth;
    private int perperty_today_new;
    private int self_use;
    private int first_pub;
    private int list_price;
    private boolean is_on_sale;
    private String cate_short_name = "";
    private String city_name = "";
    private String status = "";

    /**
     * Leaves every field at its declared default: empty strings, zero numbers and false flags.
     */
    public DealItem() {
    }

    /**
     * Rebuilds an item from a Parcel in the same sequence writeToParcel used: seventeen strings,
     * seven ints, the is_expired byte, server_time, pay_time, the is_on_sale byte and three more
     * strings. A read added, dropped or moved here without the same change in writeToParcel shifts
     * every later value into the wrong field.
     */
    protected DealItem(Parcel in) {
        id = in.readString();
        pic = in.readString();
        title = in.readString();
        detail = in.readString();
        price = in.readString();
        sale_count = in.readString();
        start_time = in.readString();
        end_date = in.readString();
        url = in.readString();
        lastminute_des = in.readString();
        productType = in.readString();
        firstpay_end_time = in.readString();
        buy_price = in.readString();
        imgUrl = in.readString();
        type = in.readString();
        productTypeEngDesc = in.readString();
        // departureTime is read among the leading strings, before the ints, even though stock is
        // declared before it; the Parcel sequence follows writeToParcel, not the order the fields
        // are declared.
        departureTime = in.readString();
        stock = in.readInt();
        booktype = in.readInt();
        perperty_lab_auth = in.readInt();
        perperty_today_new = in.readInt();
        self_use = in.readInt();
        first_pub = in.readInt();
        list_price = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        is_expired = in.readByte() != 0;
        server_time = in.readLong();
        pay_time = in.readString();
        is_on_sale = in.readByte() != 0;
        cate_short_name = in.readString();
        city_name = in.readString();
        status = in.readString();
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public boolean is_expired() {
        return is_expired;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public boolean is_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(boolean is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * The getter filters through TextUtil.filterNull, while the setter stores its argument
     * unchanged; most String fields here follow the same split.
     */
    public String getStart_time() {
        return TextUtil.filterNull(start_time);
    }

    public String getProductType() {
        return TextUtil.filterNull(productType);
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getId() {
        return TextUtil.filterNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return TextUtil.filterNull(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return TextUtil.filterNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return TextUtil.filterNull(detail);
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPrice() {
        return TextUtil.filterNull(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEnd_date() {
        return TextUtil.filterNull(end_date);
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getSelf_use() {
        return self_use;
    }

    public void setSelf_use(int self_use) {
        this.self_use = self_use;
    }

    public int getFirst_pub() {
        return first_pub;
    }

    public void setFirst_pub(int first_pub) {
        this.first_pub = first_pub;
    }

    public int getList_price() {
        return list_price;
    }

    public void setList_price(int list_price) {
        this.list_price = list_price;
    }

    public String getUrl() {
        return TextUtil.filterNull(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLastminute_des() {
        return TextUtil.filterNull(lastminute_des);
    }

    public void setLastminute_des(String lastminute_des) {
        this.lastminute_des = lastminute_des;
    }

    public String getFirstpay_end_time() {
        return TextUtil.filterNull(firstpay_end_time);
    }

    public void setFirstpay_end_time(String firstpay_end_time) {
        this.firstpay_end_time = firstpay_end_time;
    }

    public int getPerperty_today_new() {
        return perperty_today_new;
    }

    public void setPerperty_today_new(int perperty_today_new) {
        this.perperty_today_new = perperty_today_new;
    }

    public String getBuy_price() {
        return TextUtil.filterNull(buy_price);
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public String getImgUrl() {
        return TextUtil.filterNull(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return TextUtil.filterNull(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductTypeEngDesc() {
        return TextUtil.filterNull(productTypeEngDesc);
    }

    public void setProductTypeEngDesc(String productTypeEngDesc) {
        this.productTypeEngDesc = productTypeEngDesc;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getBooktype() {
        return booktype;
    }

    public void setBooktype(int booktype) {
        this.booktype = booktype;
    }

    public int getPerperty_lab_auth() {
        return perperty_lab_auth;
    }

    public void setPerperty_lab_auth(int perperty_lab_auth) {
        this.perperty_lab_auth = perperty_lab_auth;
    }

    public String getDepartureTime() {
        return TextUtil.filterNull(departureTime);
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    /**
     * Parses the stored text as a decimal int. For example, "12" gives 12, while null, "", "12.5"
     * or a value beyond int range makes Integer.valueOf throw, and the method then returns 0.
     */
    public int getSale_count() {
        try {
            return Integer.valueOf(sale_count);
        } catch (Exception e) {
            // The stack trace is printed only when LogMgr.isDebug() returns true; otherwise the
            // parse failure is dropped without any output.
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    /**
     * Returns the field as stored, without TextUtil.filterNull, so a null set here or read from a
     * Parcel comes back as null; getCity_name behaves the same way.
     */
    public String getCate_short_name() {
        return cate_short_name;
    }

    public void setCate_short_name(String cate_short_name) {
        this.cate_short_name = cate_short_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getStatus() {
        return TextUtil.filterNull(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor: both list the same 31
        // values in the same sequence.
        dest.writeString(id);
        dest.writeString(pic);
        dest.writeString(title);
        dest.writeString(detail);
        dest.writeString(price);
        dest.writeString(sale_count);
        dest.writeString(start_time);
        dest.writeString(end_date);
        dest.writeString(url);
        dest.writeString(lastminute_des);
        dest.writeString(productType);
        dest.writeString(firstpay_end_time);
        dest.writeString(buy_price);
        dest.writeString(imgUrl);
        dest.writeString(type);
        dest.writeString(productTypeEngDesc);
        dest.writeString(departureTime);
        dest.writeInt(stock);
        dest.writeInt(booktype);
        dest.writeInt(perperty_lab_auth);
        dest.writeInt(perperty_today_new);
        dest.writeInt(self_use);
        dest.writeInt(first_pub);
        dest.writeInt(list_price);
        // Each boolean is flattened to 1 or 0 in a single byte, matching the != 0 test in the
        // constructor.
        dest.writeByte((byte) (is_expired ? 1 : 0));
        dest.writeLong(server_time);
        dest.writeString(pay_time);
        dest.writeByte((byte) (is_on_sale ? 1 : 0));
        dest.writeString(cate_short_name);
        dest.writeString(city_name);
        dest.writeString(status);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild DealItem instances and arrays
     * from a Parcel; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<DealItem> CREATOR = new Parcelable.Creator<DealItem>() {
        @Override
        public DealItem createFromParcel(Parcel in) {
            return new DealItem(in);
        }

        @Override
        public DealItem[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new DealItem[size];
        }
    };
}
