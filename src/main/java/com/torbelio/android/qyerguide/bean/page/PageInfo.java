/*
 * Describes one guide page: id, name, url, price text, cover and owning guide, plus client-side
 * catalog, position, offline state and a nested list of pages. getDecimalPrice parses the price
 * text, and isNeedPayToRead compares it with zero to decide whether reading needs a purchase. The
 * object travels both through Java serialization and through Parcel. writeToParcel and the Parcel
 * constructor must stay in step field by field, and the nested list is written and rebuilt
 * recursively through the same CREATOR.
 */
package com.torbelio.android.qyerguide.bean.page;

import android.os.Parcel;
import android.os.Parcelable;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 指南页. Server keys: page_id, name, url, price, is_jnpage, page_cover (and jn_id, jn_name,
 * jn_enname when known). catalogId, position, offline, jn_coverUrl and pageInfoList are filled
 * on the client. Passed both as Serializable (intent lists) and as Parcelable (PageDetail).
 */
public class PageInfo implements Serializable, Parcelable {

    /**
     * Pins the serialization version, so changing fields does not silently change it.
     */
    private static final long serialVersionUID = 1L;

    private int     page_id;
    private String  name        = "";
    private String  url         = "";
    private String  price       = "";
    private int     is_jnpage;
    private String  page_cover  = "";
    private int     jn_id;
    private String  jn_name     = "";
    private String  jn_enname   = "";
    private String  jn_coverUrl = "";
    private int     catalogId;
    private int     position;
    private boolean offline;
    /**
     * Null until set. writeTypedList and createTypedArrayList both handle null, so a null list
     * stays null across a Parcel round trip.
     */
    private List<PageInfo> pageInfoList;

    public PageInfo() {
    }

    public int getPage_id() {
        return page_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = TextUtil.filterNull(name);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = TextUtil.filterNull(url);
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = TextUtil.filterNull(price);
    }

    /**
     * Price as a number; an empty or unparseable price counts as 0 (free).
     */
    public BigDecimal getDecimalPrice() {
        try {
            // Example: "12.50" gives 12.50, while "" or "free" throw NumberFormatException and
            // give 0.
            return new BigDecimal(price);
        } catch (NumberFormatException e) {
            return new BigDecimal(0);
        }
    }

    /**
     * A page with a price above 0 has to be bought before it can be read.
     */
    public boolean isNeedPayToRead() {
        // compareTo ignores scale, so "0.00" counts as free and "0.01" as paid. A negative price
        // also counts as free.
        return getDecimalPrice().compareTo(new BigDecimal(0)) > 0;
    }

    public int getIs_jnpage() {
        return is_jnpage;
    }

    public void setIs_jnpage(int is_jnpage) {
        this.is_jnpage = is_jnpage;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public void setPage_cover(String page_cover) {
        this.page_cover = TextUtil.filterNull(page_cover);
    }

    public int getJn_id() {
        return jn_id;
    }

    public void setJn_id(int jn_id) {
        this.jn_id = jn_id;
    }

    public String getJn_name() {
        return jn_name;
    }

    public void setJn_name(String jn_name) {
        this.jn_name = TextUtil.filterNull(jn_name);
    }

    public String getJn_enname() {
        return jn_enname;
    }

    public void setJn_enname(String jn_enname) {
        this.jn_enname = TextUtil.filterNull(jn_enname);
    }

    public String getJn_coverUrl() {
        return jn_coverUrl;
    }

    public void setJn_coverUrl(String jn_coverUrl) {
        this.jn_coverUrl = TextUtil.filterNull(jn_coverUrl);
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public List<PageInfo> getPageInfoList() {
        return pageInfoList;
    }

    public void setPageInfoList(List<PageInfo> pageInfoList) {
        this.pageInfoList = pageInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(page_id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(price);
        dest.writeInt(is_jnpage);
        dest.writeString(page_cover);
        dest.writeInt(jn_id);
        dest.writeString(jn_name);
        dest.writeString(jn_enname);
        dest.writeString(jn_coverUrl);
        dest.writeInt(catalogId);
        dest.writeInt(position);
        // The boolean travels as one byte, 1 or 0. The constructor turns any non-zero byte back
        // into true.
        dest.writeByte(offline ? (byte) 1 : (byte) 0);
        // Each child's own writeToParcel writes the nested pages, and those write their own lists,
        // so the nesting can be any depth.
        dest.writeTypedList(pageInfoList);
    }

    protected PageInfo(Parcel in) {
        // Reads in the write order. Strings assigned here bypass the TextUtil.filterNull calls in
        // the setters.
        page_id = in.readInt();
        name = in.readString();
        url = in.readString();
        price = in.readString();
        is_jnpage = in.readInt();
        page_cover = in.readString();
        jn_id = in.readInt();
        jn_name = in.readString();
        jn_enname = in.readString();
        jn_coverUrl = in.readString();
        catalogId = in.readInt();
        position = in.readInt();
        offline = in.readByte() != 0;
        // CREATOR rebuilds each nested PageInfo, and each one reads its own nested list, mirroring
        // the recursive write.
        pageInfoList = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel source) {
            return new PageInfo(source);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
