/*
 * Holds one deal's details, mostly as strings with empty defaults. Most string getters pass the
 * stored value through TextUtil.filterNull, while the setters store it raw, so a null that was set
 * in is still filtered on the way out. Flags kept as "1"/"0" strings are read back as booleans.
 * Two int codes are turned into the nested BookTypeTagEnum and OnsaleTagEnum by scanning each
 * enum's values.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DealDetail {

    /**
     * Most string fields start as empty strings, so their getters return text rather than null
     * even before any setter runs.
     */
    private String               id              = "";
    private String               pic             = "";                       //图片(url)
    private String               title           = "";                       //标题
    private String               price           = "";                       //价格
    private String               end_date        = "";                       //结束日期
    /**
     * getSelf_use returns true only for exactly "1"; "0", an empty string, null or any other text
     * all mean false.
     */
    private String               self_use        = "";                       //是否允许代购（1可以, 0不可以)
    private String               first_pub       = "";                       //是否要填写人数
    /**
     * Defaults to 0, which getApp_booktype maps to BOOKTYPE_UNBOOK, so an unset value reads as
     * unbooked rather than NONE.
     */
    private int                  app_booktype;                               //1：限预定，0：不限预定
    private String               discount_code   = "";
    private String               login_visible   = "";                       //是否登录可见(1登录可见 0不可见)
    private int                  order_type;
    /**
     * This field and order_info_txt have no initializer, so unlike orderInfos they stay null until
     * set.
     */
    private List<String>         order_info;                                 //被预订人信息
    private List<String>         order_info_txt;                             //order_info对应的string
    /**
     * Starts as an empty list, so callers can iterate it without a null check until setOrderInfos
     * replaces it, possibly with null.
     */
    private List<DealOrderDialogDisplayInfo> orderInfos      = new ArrayList<>();
    private String               qyer_url        = "";                       //提交地址
    private String               favored         = "";                       //是否收藏;
    /**
     * The stock count is stored as given; zero or negative values are not checked here.
     */
    private int                  app_stock       = 0;
    private String               app_url         = "";
    private String               app_start_date_new = "";                    //开始时间
    private String               app_end_date_new = "";                      //结束时间
    private String               app_firstpay_start_time = "";               //允许首付开始时间
    private String               app_firstpay_end_time = "";                 //允许首付结束时间
    private String               tel             = "";                       //客服电话
    private String               pay_time        = "";                       //支付时间
    private String               end_time        = "";                       //失效时间
    private String               status          = "";                       //状态
    /**
     * These primitive flags default to false when never set.
     */
    private boolean              is_on_sale;                                 //是否可下订单
    private boolean              is_expired;                                 //是否过期
    private String               server_time     = "";                       // 接口时间
    /**
     * Defaults to 0, so an unset value reads as SOLD_OUT through getOnsale, not NONE.
     */
    private int                  onsale;                                 // 是否可下订单(-1：付款前， 1： 在售， 0：已售完)

    public HighLight getHighlight() {
        return highlight;
    }

    public void setHighlight(HighLight highlight) {
        this.highlight = highlight;
    }

    /**
     * A public field that sits alongside its getter and setter, so it can be read or replaced
     * directly.
     */
    public HighLight highlight;

    /**
     * is_on_sale() and is_expired() return the stored booleans as they are, with nothing derived
     * from the dates or the onsale code.
     */
    public boolean is_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(boolean is_on_sale) {
        this.is_on_sale = is_on_sale;
    }
    public boolean is_expired() {
        return is_expired;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public String getServer_time() {
        // Filters on read, since setServer_time stores whatever it is given, including null.
        return TextUtil.filterNull(server_time);
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public void setBooktype(int booktype) {
        this.booktype = booktype;
    }

    public int getBooktype() {
        return booktype;
    }

    /**
     * Independent of app_booktype: a plain int with no enum mapping and no link between the two.
     */
    private int booktype;

    public String getStatus() {
        return TextUtil.filterNull(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPay_time() {
        return TextUtil.filterNull(pay_time);
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getEnd_time() {
        return TextUtil.filterNull(end_time);
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return TextUtil.filterNull(tel);
    }

    /**
     * Unlike most string getters, this one returns id unfiltered, so a null passed to setId comes
     * back as null.
     */
    public String getId() {
        return id;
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

    public boolean getSelf_use() {
        return "1".equals(self_use);
    }

    public void setSelf_use(String self_use) {
        this.self_use = self_use;
    }

    public boolean getFirst_pub() {
        return "1".equals(first_pub);
    }

    public void setFirst_pub(String first_pub) {
        this.first_pub = first_pub;
    }

    /**
     * Converts on every call, so a later setApp_booktype takes effect immediately.
     */
    public BookTypeTagEnum getApp_booktype() {
        return BookTypeTagEnum.valueOfCode(app_booktype);
    }

    public void setApp_booktype(int app_booktype) {
        this.app_booktype = app_booktype;
    }

    public String getDiscount_code() {
        return TextUtil.filterNull(discount_code);
    }

    public void setDiscount_code(String discount_code) {
        this.discount_code = discount_code;
    }

    public boolean getLogin_visible() {
        return "1".equals(login_visible);
    }

    public void setLogin_visible(String login_visible) {
        this.login_visible = login_visible;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<String> getOrder_info() {
        return order_info;
    }

    public void setOrder_info(List<String> order_info) {
        this.order_info = order_info;
    }

    public List<String> getOrder_info_txt() {
        return order_info_txt;
    }

    public void setOrder_info_txt(List<String> order_info_txt) {
        this.order_info_txt = order_info_txt;
    }

    public List<DealOrderDialogDisplayInfo> getOrderInfos() {
        return orderInfos;
    }

    public void setOrderInfos(List<DealOrderDialogDisplayInfo> orderInfos) {
        this.orderInfos = orderInfos;
    }

    public String getQyer_url() {
        return TextUtil.filterNull(qyer_url);
    }

    public void setQyer_url(String qyer_url) {
        this.qyer_url = qyer_url;
    }

    public boolean getFavored() {
        return "1".equals(favored);
    }

    public void setFavored(String favored) {
        this.favored = favored;
    }

    /**
     * Writes the same "1"/"0" form that getFavored reads, so setFavoredBoolea(true) followed by
     * getFavored() gives true.
     */
    public void setFavoredBoolea(boolean isFavored) {
        favored = isFavored ? "1" : "0";
    }

    public int getApp_stock() {
        return app_stock;
    }

    public void setApp_stock(int app_stock) {
        this.app_stock = app_stock;
    }

    public String getApp_url() {
        return TextUtil.filterNull(app_url);
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_start_date_new() {
        return TextUtil.filterNull(app_start_date_new);
    }

    public void setApp_start_date_new(String app_start_date_new) {
        this.app_start_date_new = app_start_date_new;
    }

    public String getApp_end_date_new() {
        return TextUtil.filterNull(app_end_date_new);
    }

    public void setApp_end_date_new(String app_end_date_new) {
        this.app_end_date_new = app_end_date_new;
    }

    public String getApp_firstpay_start_time() {
        return TextUtil.filterNull(app_firstpay_start_time);
    }

    public void setApp_firstpay_start_time(String app_firstpay_start_time) {
        this.app_firstpay_start_time = app_firstpay_start_time;
    }

    public String getApp_firstpay_end_time() {
        return TextUtil.filterNull(app_firstpay_end_time);
    }

    public void setApp_firstpay_end_time(String app_firstpay_end_time) {
        this.app_firstpay_end_time = app_firstpay_end_time;
    }

    /**
     * For example, onsale 1 gives ON_SALE, 0 gives SOLD_OUT, and -1 or any code without a constant
     * gives NONE.
     */
    public OnsaleTagEnum getOnsale() {
        return OnsaleTagEnum.valueOfCode(onsale);
    }

    public void setOnsale(int onsale) {
        this.onsale = onsale;
    }

    /**
     * Maps the int app_booktype to a tag; NONE(-1) also serves as the fallback for codes that no
     * constant claims.
     */
    public static enum BookTypeTagEnum {
        NONE(-1), BOOKTYPE_UNBOOK(0), BOOKTYPE_BOOK(1);

        private int code;

        BookTypeTagEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * A linear scan over values(); the codes are distinct, so at most one constant matches,
         * and a miss returns NONE instead of throwing the way valueOf(String) would.
         */
        public static BookTypeTagEnum valueOfCode(int code) {
            BookTypeTagEnum[] values = BookTypeTagEnum.values();
            for (BookTypeTagEnum item : values) {
                if (item.getCode() == code) {
                    return item;
                }
            }
            return NONE;
        }
    }

    /**
     * ON_SALE is declared before SOLD_OUT, but lookup goes by code, so the declaration order does
     * not affect results.
     */
    public static enum OnsaleTagEnum {
        NONE(-1), ON_SALE(1), SOLD_OUT(0);

        private int code;

        OnsaleTagEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Works the same way as BookTypeTagEnum.valueOfCode: for example, code 1 returns ON_SALE
         * on the second step, and an unmatched code falls through to NONE.
         */
        public static OnsaleTagEnum valueOfCode(int code) {
            OnsaleTagEnum[] values = OnsaleTagEnum.values();
            for (OnsaleTagEnum item : values) {
                if (item.getCode() == code) {
                    return item;
                }
            }
            return NONE;
        }
    }
}
