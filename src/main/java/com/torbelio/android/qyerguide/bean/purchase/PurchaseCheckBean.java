/*
 * Carries two ArrayLists, one of nested JNBean entries and one of strings, and moves them through
 * Android Parcels. Each JNBean in turn holds a string id, a boolean and its own string list. The
 * outer writeToParcel hands each JNBean to that JNBean's writeToParcel through writeTypedList. The
 * outer Parcel constructor rebuilds them through JNBean.CREATOR, so both classes must keep their
 * write and read orders in step.
 */
package com.torbelio.android.qyerguide.bean.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PurchaseCheckBean implements Parcelable {

    private ArrayList<JNBean> jn;
    private ArrayList<String> page;

    public PurchaseCheckBean() {
    }

    public ArrayList<JNBean> getJn() {
        return jn;
    }

    public void setJn(ArrayList<JNBean> jn) {
        this.jn = jn;
    }

    public ArrayList<String> getPage() {
        return page;
    }

    public void setPage(ArrayList<String> page) {
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null jn or page list is written as a -1 count and read back as null, not as an empty
        // list.
        dest.writeTypedList(jn);
        dest.writeStringList(page);
    }

    protected PurchaseCheckBean(Parcel in) {
        this.jn = in.createTypedArrayList(JNBean.CREATOR);
        this.page = in.createStringArrayList();
    }

    public static final Creator<PurchaseCheckBean> CREATOR = new Creator<PurchaseCheckBean>() {
        @Override
        public PurchaseCheckBean createFromParcel(Parcel source) {
            return new PurchaseCheckBean(source);
        }

        @Override
        public PurchaseCheckBean[] newArray(int size) {
            return new PurchaseCheckBean[size];
        }
    };

    public static class JNBean implements Parcelable {

        /**
         * jn_id starts as an empty string but can become null after unparcelling if null was
         * written.
         */
        private String jn_id = "";
        private boolean jn_purchased;
        private ArrayList<String> pages;

        public JNBean() {
        }

        public String getJn_id() {
            return jn_id;
        }

        public void setJn_id(String jn_id) {
            this.jn_id = jn_id;
        }

        public boolean isJn_purchased() {
            return jn_purchased;
        }

        public void setJn_purchased(boolean jn_purchased) {
            this.jn_purchased = jn_purchased;
        }

        public ArrayList<String> getPages() {
            return pages;
        }

        public void setPages(ArrayList<String> pages) {
            this.pages = pages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.jn_id);
            // The boolean travels as a single byte, 1 for true and 0 for false. The reader in
            // JNBean(Parcel) maps any nonzero byte back to true.
            dest.writeByte(this.jn_purchased ? (byte) 1 : (byte) 0);
            dest.writeStringList(this.pages);
        }

        /**
         * Reads in the same order writeToParcel wrote: id, then the flag byte, then the pages
         * list.
         */
        protected JNBean(Parcel in) {
            this.jn_id = in.readString();
            this.jn_purchased = in.readByte() != 0;
            this.pages = in.createStringArrayList();
        }

        /**
         * The outer PurchaseCheckBean constructor passes this CREATOR to createTypedArrayList to
         * rebuild each element of jn.
         */
        public static final Parcelable.Creator<JNBean> CREATOR = new Parcelable.Creator<JNBean>() {
            @Override
            public JNBean createFromParcel(Parcel source) {
                return new JNBean(source);
            }

            @Override
            public JNBean[] newArray(int size) {
                return new JNBean[size];
            }
        };
    }
}
