/*
 * Serializable model of one order as a whole: ids, quantities and prices kept as strings, buyer
 * and supplier details, payment time windows, travellers, and nested parts such as products,
 * lastminute, orderform, supplier and user message. Several int codes are stored raw and only
 * turned into enum tags when read. Each enum's valueOfCode scans its constants and falls back to
 * NONE. A few getters substitute defaults, so rooms and the coupon and discount amounts read as
 * "0" when blank. balance_order lets one order carry another OrderInfo of the same type.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable {
    /**
     * Serialization version; changing it makes previously serialized OrderInfo objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Money amounts and counts are strings, so any arithmetic on them requires parsing by the
     * caller.
     */
    private String id = "";
    private String num = "";
    private String unit_price = "";
    private String price = "";
    private String coupon_discount = ""; // 优惠券折扣
    private String sub_total_price = ""; // 原价total
    private String total_price = ""; // 价格total
    private String excl_discount = ""; // 优惠金额
    /**
     * Starts at -2, which getPayment decodes to NONE rather than ORDER_PAYMENT_REFOUD_SUCCESS,
     * because NONE is declared first with the same code.
     */
    private int payment = -2;
    private String rooms = "";
    private String lastalipaydatetime = "";
    private String lastminute_title = "";
    private String lastminute_price = "";
    private String products_title = "";
    private String products_departure_date = "";
    private String supplier_title = "";
    private String supplier_phone = "";
    /**
     * The secondpay window bounds and the other time fields are plain strings; this class neither
     * parses nor checks their format.
     */
    private String secondpay_start_time = "";
    private String secondpay_end_time = "";
    private String lastminute_pic = "";
    private String return_time = "";
    private String qyer_des = "";
    /**
     * supplier_type, pay_type and products_type default to 0. products_type 0 reads as
     * PRODUCT_TYPE_PAY_ALL and pay_type 0 as PAY_TYPE_UNPAY. supplier_type 0 matches no constant,
     * so it reads as NONE.
     */
    private int supplier_type;
    private int pay_type;
    private String buyerinfo_name = "";
    private String buyerinfo_phone = "";
    private String buyerinfo_email = "";
    private String buyerinfo_weixin_id = "";
    private String buyer_msg = "";
    private String room_price_total = "";
    private int products_type;
    /**
     * travelers has no initial value and stays null until setTravelers is called. The same holds
     * for supplier, user_message, products, lastminute, orderform and balance_order.
     */
    private ArrayList<TravellerBean> travelers;
    private boolean canRefund = false;
    private String orderDetailUrl = "";
    private String alipay_account = "";
    /**
     * This nested OrderInfoSupplier sits alongside the flat supplier_title, supplier_phone and
     * supplier_type fields; setting one does not update the other.
     */
    private OrderInfoSupplier supplier;
    private OrderInfoUserMessage user_message;

    private OrderInfoProducts products;
    private OrderInfoLastminute lastminute;
    private OrderInfoOrderform orderform;
    private String itBPayTime = "";
    /**
     * orderStatus is a plain int with no enum mapping. orderStatusDesc starts as null, not as an
     * empty string.
     */
    private int orderStatus;
    private String orderStatusDesc;

    public boolean isCanRefund() {
        return canRefund;
    }

    public void setCanRefund(boolean canRefund) {
        this.canRefund = canRefund;
    }

    public String getOrderDetailUrl() {
        return TextUtil.filterNull(orderDetailUrl);
    }

    public void setOrderDetailUrl(String orderDetailUrl) {
        this.orderDetailUrl = orderDetailUrl;
    }

    /**
     * Another OrderInfo nested inside this one, of the same type, so it can nest again; it stays
     * null unless it is set.
     */
    private OrderInfo balance_order;

    public String getLastminute_pic() {
        return lastminute_pic;
    }

    public String getReturn_time() {
        return return_time;
    }

    public void setReturn_time(String return_time) {
        this.return_time = return_time;
    }

    public void setLastminute_pic(String lastminute_pic) {
        this.lastminute_pic = lastminute_pic;
    }

    public String getSecondpay_start_time() {
        return secondpay_start_time;
    }

    public void setSecondpay_start_time(String secondpay_start_time) {
        this.secondpay_start_time = secondpay_start_time;
    }

    public String getSecondpay_end_time() {
        return secondpay_end_time;
    }

    public void setSecondpay_end_time(String secondpay_end_time) {
        this.secondpay_end_time = secondpay_end_time;
    }

    private int stock;

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public OrderInfo getBalance_order() {
        return balance_order;
    }

    public void setBalance_order(OrderInfo balance_order) {
        this.balance_order = balance_order;
    }

    public String getLastalipaydatetime() {
        return lastalipaydatetime;
    }

    public void setLastalipaydatetime(String lastalipaydatetime) {
        this.lastalipaydatetime = lastalipaydatetime;
    }

    public String getLastminute_title() {
        return lastminute_title;
    }

    public void setLastminute_title(String lastminute_title) {
        this.lastminute_title = lastminute_title;
    }

    public String getLastminute_price() {
        return lastminute_price;
    }

    public void setLastminute_price(String lastminute_price) {
        this.lastminute_price = lastminute_price;
    }

    /**
     * Converts the stored code on each call. An unknown code such as 5 gives NONE rather than an
     * exception, so callers must handle NONE.
     */
    public ProductTypeTagEnum getProducts_type() {
        return ProductTypeTagEnum.valueOfCode(products_type);
    }

    public void setProducts_type(int products_type) {
        this.products_type = products_type;
    }

    public String getProducts_title() {
        return products_title;
    }

    public void setProducts_title(String products_title) {
        this.products_title = products_title;
    }

    public String getProducts_departure_date() {
        return products_departure_date;
    }

    public void setProducts_departure_date(String products_departure_date) {
        this.products_departure_date = products_departure_date;
    }

    public String getSupplier_title() {
        return supplier_title;
    }

    public void setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
    }

    public SupplierTypeTagEnum getSupplier_type() {
        return SupplierTypeTagEnum.valueOfCode(supplier_type);
    }

    public void setSupplier_type(int supplier_type) {
        this.supplier_type = supplier_type;
    }

    public String getSupplier_phone() {
        return supplier_phone;
    }

    public void setSupplier_phone(String supplier_phone) {
        this.supplier_phone = supplier_phone;
    }

    /**
     * Code 1 reads as PAY_TYPE_WEB and 0 as PAY_TYPE_UNPAY; anything else, including -1, reads as
     * NONE.
     */
    public PayTypeTagEnum getPay_type() {
        return PayTypeTagEnum.valueOfCode(pay_type);
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getQyer_des() {
        return qyer_des;
    }

    public void setQyer_des(String qyer_des) {
        this.qyer_des = qyer_des;
    }

    /**
     * products, lastminute and orderform are set whole and returned as the same objects, with no
     * copying in between.
     */
    public OrderInfoProducts getProducts() {
        return products;
    }

    public void setProducts(OrderInfoProducts products) {
        this.products = products;
    }

    public OrderInfoLastminute getLastminute() {
        return lastminute;
    }

    public void setLastminute(OrderInfoLastminute lastminute) {
        this.lastminute = lastminute;
    }

    public OrderInfoOrderform getOrderform() {
        return orderform;
    }

    public void setOrderform(OrderInfoOrderform orderform) {
        this.orderform = orderform;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Codes -1, 0 and 1 map to their own tags, while -2 and any unknown code give NONE.
     */
    public OrderPaymemtTagEnum getPayment() {
        return OrderPaymemtTagEnum.valueOfCode(payment);
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getBuyerinfo_name() {
        return buyerinfo_name;
    }

    public void setBuyerinfo_name(String buyerinfo_name) {
        this.buyerinfo_name = buyerinfo_name;
    }

    public String getBuyerinfo_phone() {
        return buyerinfo_phone;
    }

    public void setBuyerinfo_phone(String buyerinfo_phone) {
        this.buyerinfo_phone = buyerinfo_phone;
    }

    public String getBuyerinfo_email() {
        return buyerinfo_email;
    }

    /**
     * The WeChat ID and buyer_msg getters go through TextUtil.filterNull. The buyer name, phone
     * and email getters return the field as stored.
     */
    public String getBuyerinfo_weixin_id() {
        return TextUtil.filterNull(buyerinfo_weixin_id);
    }

    public void setBuyerinfo_weixin_id(String buyerinfo_weixin_id) {
        this.buyerinfo_weixin_id = buyerinfo_weixin_id;
    }

    public void setBuyerinfo_email(String buyerinfo_email) {
        this.buyerinfo_email = buyerinfo_email;
    }

    public String getBuyer_msg() {
        return TextUtil.filterNull(buyer_msg);
    }

    public void setBuyer_msg(String buyer_msg) {
        this.buyer_msg = buyer_msg;
    }

    public String getRoom_price_total() {
        return room_price_total;
    }

    public void setRoom_price_total(String room_price_total) {
        this.room_price_total = room_price_total;
    }

    public OrderInfoSupplier getSupplier() {
        return supplier;
    }

    public void setSupplier(OrderInfoSupplier supplier) {
        this.supplier = supplier;
    }

    public String getItBPayTime() {
        return itBPayTime;
    }

    public void setItBPayTime(String itBPayTime) {
        this.itBPayTime = itBPayTime;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this order.
     */
    public ArrayList<TravellerBean> getTravelers() {
        return travelers;
    }

    public void setTravelers(ArrayList<TravellerBean> travelers) {
        this.travelers = travelers;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    /**
     * An empty rooms value reads as "0", and any other stored text, e.g. "3", is returned as is.
     * This check uses isEmpty, unlike the isEmptyTrim used by the two discount getters.
     */
    public String getRooms() {
        return TextUtil.isEmpty(rooms) ? "0" : rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    /**
     * Blank values become "0", and a value such as "15" is returned unchanged.
     */
    public String getCoupon_discount() {
        return TextUtil.isEmptyTrim(coupon_discount) ? "0" : coupon_discount;
    }

    public void setCoupon_discount(String coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public String getExcl_discount() {
        return TextUtil.isEmptyTrim(excl_discount) ? "0" : excl_discount;
    }

    public void setExcl_discount(String excl_discount) {
        this.excl_discount = excl_discount;
    }

    /**
     * Unlike the discount getters, the two price totals get no "0" default; they only pass through
     * filterNull.
     */
    public String getSub_total_price() {
        return TextUtil.filterNull(sub_total_price);
    }

    public void setSub_total_price(String sub_total_price) {
        this.sub_total_price = sub_total_price;
    }

    public String getTotal_price() {
        return TextUtil.filterNull(total_price);
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public OrderInfoUserMessage getUser_message() {
        return user_message;
    }

    public void setUser_message(OrderInfoUserMessage user_message) {
        this.user_message = user_message;
    }

    /**
     * Maps the int products_type to a tag with a Chinese label. -1 is the explicit NONE code, and
     * 0, 1 and 2 stand for full payment (全款), prepayment (预付款) and the remaining balance (余款).
     */
    public enum ProductTypeTagEnum {
        NONE("无效状态", -1), PRODUCT_TYPE_PAY_ALL("全款", 0), PRODUCT_TYPE_PAY_HEADER("预付款", 1), PRODUCT_TYPE_PAY_FOOTER("余款", 2);

        private String name;
        private int code;

        /**
         * Returns the Chinese label, e.g. "全款" for PRODUCT_TYPE_PAY_ALL. This is not the
         * constant's Java name given by name().
         */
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
         * A linear scan over values() that returns the first constant with a matching code.
         * values() follows declaration order, so with duplicate codes the earlier constant wins.
         * When nothing matches it returns NONE, never null.
         */
        public static ProductTypeTagEnum valueOfCode(int code) {
            for (ProductTypeTagEnum tag : ProductTypeTagEnum.values()) {
                if (tag.getCode() == code) {
                    return tag;
                }
            }
            return NONE;
        }

    }

    /**
     * Supplier tags: 1 is unauthenticated and 2 authenticated (认证商家), with -1 as NONE; there is no
     * constant for 0.
     */
    public enum SupplierTypeTagEnum {
        NONE("无效状态", -1), SUPPLIER_TYPE_UNAUTHEN("非认证商家", 1), SUPPLIER_TYPE_AUTHEN("认证商家", 2);

        private String name;
        private int code;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        SupplierTypeTagEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public static SupplierTypeTagEnum valueOfCode(int code) {
            for (SupplierTypeTagEnum tag : SupplierTypeTagEnum.values()) {
                if (tag.getCode() == code) {
                    return tag;
                }
            }
            return NONE;
        }
    }

    /**
     * These tags carry codes only, no labels. NONE and ORDER_PAYMENT_REFOUD_SUCCESS both carry -2,
     * and valueOfCode returns the first match, so valueOfCode never returns
     * ORDER_PAYMENT_REFOUD_SUCCESS.
     */
    public enum OrderPaymemtTagEnum {
        NONE(-2), ORDER_PAYMENT_PAY_OUTTIME(-1), ORDER_PAYMENT_PAY_NO(0), ORDER_PAYMENT_PAY_OK(1), ORDER_PAYMENT_REFOUD_SUCCESS(-2);

        private int code;

        public int getCode() {
            return code;
        }

        OrderPaymemtTagEnum(int code) {
            this.code = code;
        }

        public static OrderPaymemtTagEnum valueOfCode(int code) {
            for (OrderPaymemtTagEnum tag : OrderPaymemtTagEnum.values()) {
                if (tag.getCode() == code) {
                    return tag;
                }
            }
            return NONE;
        }
    }

    public enum PayTypeTagEnum {
        NONE("无效状态", -1), PAY_TYPE_UNPAY("未支付", 0), PAY_TYPE_WEB("支付宝", 1);

        private String name;
        private int code;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        PayTypeTagEnum(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public static PayTypeTagEnum valueOfCode(int code) {
            for (PayTypeTagEnum tag : PayTypeTagEnum.values()) {
                if (tag.getCode() == code) {
                    return tag;
                }
            }
            return NONE;
        }
    }

}
