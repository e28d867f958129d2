/*
 * Deal detail data bound from the order module's response: a head block, a list of consult phone
 * numbers and a supplier block with nested contact ways. The nested types are plain serializable
 * holders whose string fields start empty and whose setters pass every value through
 * TextUtil.filterNull. Both the initial values and the setters keep the head_info and supplier
 * blocks non-null. The phone list and the supplier's contact block have no such guard and can be
 * null, so readers must check those two before use.
 */
package com.torbelio.android.order.bean.deal;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 折扣详情 as the order module loads it: head_info (id, title, pic), the consult phone numbers
 * and the supplier block.
 */
public class DealDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Never null: it starts as an empty HeadInfo and setHead_info replaces a null argument with a
     * new one, so callers can read getHead_info().getTitle() without a check.
     */
    private HeadInfo         head_info = new HeadInfo();
    /**
     * There is no default and the setter has no null guard, so this stays null until set and can
     * be set back to null; check it before iterating.
     */
    private List<PhoneNum>   the_phone_num;
    /**
     * Follows the same null rule as head_info: an empty SupplierBean by default, and
     * setSupplier(null) stores a fresh empty one instead of null.
     */
    private SupplierBean     supplier  = new SupplierBean();

    public HeadInfo getHead_info() {
        return head_info;
    }

    public void setHead_info(HeadInfo head_info) {
        // Example: setHead_info(null) leaves a HeadInfo whose id, title and pic are all empty
        // strings rather than a null block.
        this.head_info = head_info == null ? new HeadInfo() : head_info;
    }

    public List<PhoneNum> getThe_phone_num() {
        return the_phone_num;
    }

    public void setThe_phone_num(List<PhoneNum> the_phone_num) {
        this.the_phone_num = the_phone_num;
    }

    public SupplierBean getSupplier() {
        return supplier;
    }

    public void setSupplier(SupplierBean supplier) {
        this.supplier = supplier == null ? new SupplierBean() : supplier;
    }

    /**
     * Top block of the deal; all three strings default to empty, so an unset pic or title reads as
     * empty rather than null.
     */
    public static class HeadInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id    = "";
        private String title = "";
        private String pic   = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = TextUtil.filterNull(id);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = TextUtil.filterNull(title);
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = TextUtil.filterNull(pic);
        }
    }

    /**
     * A consult phone number to dial.
     */
    public static class PhoneNum implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Each PhoneNum holds exactly one number, and the_phone_num holds one entry per number.
         */
        private String call = "";

        public String getCall() {
            return call;
        }

        public void setCall(String call) {
            this.call = TextUtil.filterNull(call);
        }
    }

    /**
     * 供应商: name (catename), logo, type ("2" = certified shop), licence page, shop page, service
     * page and contact ways.
     */
    public static class SupplierBean implements Serializable {
        /**
         * All of the supplier's strings default to empty and go through TextUtil.filterNull when
         * set; only supplier_contact_way is an object, and it has no default.
         */
        private static final long serialVersionUID = 1L;
        private String          catename         = "";
        private String          image            = "";
        private String          type             = "";
        private String          jyxk_url         = "";
        private String          shop_url         = "";
        private String          show_service_url = "";
        /**
         * Unlike the other fields this one is null until set, so callers must check it for null
         * before calling isEmpty on it.
         */
        private SupplierContact supplier_contact_way;

        public String getCatename() {
            return catename;
        }

        public void setCatename(String catename) {
            this.catename = TextUtil.filterNull(catename);
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = TextUtil.filterNull(image);
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = TextUtil.filterNull(type);
        }

        public String getJyxk_url() {
            return jyxk_url;
        }

        public void setJyxk_url(String jyxk_url) {
            this.jyxk_url = TextUtil.filterNull(jyxk_url);
        }

        public String getShop_url() {
            return shop_url;
        }

        public void setShop_url(String shop_url) {
            this.shop_url = TextUtil.filterNull(shop_url);
        }

        public String getShow_service_url() {
            return show_service_url;
        }

        public void setShow_service_url(String show_service_url) {
            this.show_service_url = TextUtil.filterNull(show_service_url);
        }

        public SupplierContact getSupplier_contact_way() {
            return supplier_contact_way;
        }

        public void setSupplier_contact_way(SupplierContact supplier_contact_way) {
            this.supplier_contact_way = supplier_contact_way;
        }
    }

    /**
     * The supplier's contact ways: a heading and the QQ and WeChat accounts.
     */
    public static class SupplierContact implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The heading is not part of the emptiness test, so a contact block that has only a title
         * still counts as empty.
         */
        private String title  = "";
        private String qq     = "";
        private String wechat = "";

        /**
         * True when there is neither a QQ nor a WeChat account to show.
         */
        public boolean isEmpty() {
            // Only qq and wechat count. Example: qq empty and wechat set gives false, because one
            // account is present.
            return TextUtil.isEmpty(qq) && TextUtil.isEmpty(wechat);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = TextUtil.filterNull(title);
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = TextUtil.filterNull(qq);
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = TextUtil.filterNull(wechat);
        }
    }
}
