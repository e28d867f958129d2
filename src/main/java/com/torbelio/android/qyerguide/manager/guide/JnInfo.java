/*
 * Holds one travel-note record from the server: category, country, city, id and names in three
 * forms, update times, cover paths at several sizes, download url, length and count, keyword, add
 * time, intro, authors, a new flag, cover info, price and purchase type. Most string setters pass
 * their value through TextUtil.filterNull, while the cover-size, city, cover info, price and
 * purchase type setters store values as given. getPurchaseEnum turns the purchase_type string into
 * an enum, and getDecimalPrice uses that enum to decide whether to parse the price. The Parcel
 * form covers a fixed subset of fields in a fixed order, and subclasses add their own fields after
 * it.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.os.Parcel;
import android.os.Parcelable;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.bean.guide.JnDetailAuthor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Remark : 精华游记信息
 */
public class JnInfo implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private int     categoryId;
    private String  categoryNameCn     = "";
    private String  categoryNameEn     = "";
    private String  categoryNamePy     = "";

    private int     countryId;
    private String  countryNameCn      = "";
    private String  countryNameEn      = "";
    private String  countryNamePy      = "";
    private String city_id;
    private String city_name = "";

    /**
     * Starts at 0; JnDownloadInfoCache uses this id as its map key and for its list lookups.
     */
    private int     jnId               = 0;
    private String  nameCn             = "";
    private String  nameEn             = "";
    private String  namePy             = "";

    /**
     * JnDownloadInfo compares this with the local copy's update time, and
     * getDownloadFileUrlByServerUpdateTime divides it by 1000.
     */
    private long    updateTime;
    private String  coverUpdateTime   = "";
    private String  downloadFileUrl   = "";
    /**
     * JnDownloadInfo counts a download as complete when local bytes equal this value and it is
     * above zero, and uses it as the progress denominator.
     */
    private long    downloadFileLength;
    private String  downloadFileCount = "";

    private String  keyword           = "";
    private String  addtime           = "";
    private String  intro             = "";
    /**
     * Has no initial value, so it is null until it is set or rebuilt from a Parcel, where a new
     * list is filled.
     */
    private List<JnDetailAuthor> authors;
    private boolean isNew;


    private String  w260h390          = "";
    private String  w140h210          = "";
    private String  w670h420          = "";
    private String  w670h446          = "";

    /**
     * 游记封面信息
     */
    private String cover_info = "";

    /**
     * 游记价格
     */
    private String price = "";

    /**
     * 购买类型 0免费 1单章购买 2整本购买
     */
    private String purchase_type = "";

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryNameCn() {
        return categoryNameCn;
    }

    public void setCategoryNameCn(String categoryNameCn) {
        this.categoryNameCn = TextUtil.filterNull(categoryNameCn);
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = TextUtil.filterNull(categoryNameEn);
    }

    public String getCategoryNamePy() {
        return categoryNamePy;
    }

    public void setCategoryNamePy(String categoryNamePy) {
        this.categoryNamePy = TextUtil.filterNull(categoryNamePy);
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryNameCn() {
        return countryNameCn;
    }

    public void setCountryNameCn(String countryNameCn) {
        this.countryNameCn = TextUtil.filterNull(countryNameCn);
    }

    public String getCountryNameEn() {
        return countryNameEn;
    }

    public void setCountryNameEn(String countryNameEn) {
        this.countryNameEn = TextUtil.filterNull(countryNameEn);
    }

    public String getCountryNamePy() {
        return countryNamePy;
    }

    public void setCountryNamePy(String countryNamePy) {
        this.countryNamePy = TextUtil.filterNull(countryNamePy);
    }

    public int getJnId() {
        return jnId;
    }

    public void setJnId(int jnId) {
        this.jnId = jnId;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = TextUtil.filterNull(nameCn);
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = TextUtil.filterNull(nameEn);
    }

    public String getNamePy() {
        return namePy;
    }

    public void setNamePy(String namePy) {
        this.namePy = TextUtil.filterNull(namePy);
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCover140210() {
        return w140h210;
    }

    public String getCover260390() {
        return w260h390;
    }

    public String getCover670420() {
        return w670h420;
    }

    public void setW260h390(String w260h390) {
        this.w260h390 = w260h390;
    }

    public void setW140h210(String w140h210) {
        this.w140h210 = w140h210;
    }

    public void setW670h420(String w670h420) {
        this.w670h420 = w670h420;
    }


    public String getW670h446() {
        return w670h446;
    }

    public void setW670h446(String w670h446) {
        this.w670h446 = w670h446;
    }

    public String getCoverUpdateTime() {
        return coverUpdateTime;
    }

    public void setCoverUpdateTime(String coverUpdateTime) {
        this.coverUpdateTime = TextUtil.filterNull(coverUpdateTime);
    }

    public void setDownloadFileUrl(String downloadFileUrl) {
        this.downloadFileUrl = TextUtil.filterNull(downloadFileUrl);
    }

    public String getDownloadFileUrl() {
        return downloadFileUrl;
    }

    public String getDownloadFileUrlByServerUpdateTime() {
        // Integer division drops the last three digits: an updateTime of 1500123 gives url +
        // "?modified=1500". The suffix always starts with '?', whatever the url already holds.
        return downloadFileUrl + "?modified=" + updateTime/1000;
    }

    public long getDownloadFileLength() {
        return downloadFileLength;
    }

    public void setDownloadFileLength(long downloadFileLength) {
        this.downloadFileLength = downloadFileLength;
    }

    public String getDownloadFileCount() {
        return downloadFileCount;
    }

    public void setDownloadFileCount(String downloadFileCount) {
        this.downloadFileCount = TextUtil.filterNull(downloadFileCount);
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setKeyword(String keyword) {
        this.keyword = TextUtil.filterNull(keyword);
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = TextUtil.filterNull(addtime);
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = TextUtil.filterNull(intro);
    }

    public List<JnDetailAuthor> getAuthors() {
        return authors;
    }

    public void setAuthors(List<JnDetailAuthor> authors) {
        this.authors = authors;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        // Only 1 sets the flag; 0, 2 or any other value clears it.
        this.isNew = (isNew == 1) ? true : false;
    }

    public String getCover_info() {
        return cover_info;
    }

    public void setCover_info(String cover_info) {
        this.cover_info = cover_info;
    }

    public String getPrice() {
        return price;
    }

    /**
     * 获取价格
     *
     * @return BigDecimal价格
     */
    public BigDecimal getDecimalPrice() {
        // Free items report 0 without reading price, so a free record with price "9.90" still
        // gives 0.
        if (getPurchaseEnum() == JN_PURCHASE_TYPE.FREE) {
            return new BigDecimal(0);
        }
        BigDecimal price;
        try {
            // Parses the price string as given: "12.50" gives 12.50, while text that is not a
            // number falls back to 0 below.
            price = new BigDecimal(getPrice());
        } catch (NumberFormatException e) {
            price = new BigDecimal(0);
        }

        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchase_type() {
        return purchase_type;
    }

    public void setPurchase_type(String purchase_type) {
        this.purchase_type = purchase_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a fixed subset of fields; city, cover info, price and purchase type are not
        // written, so after a round trip they keep their initial values. The order must match the
        // Parcel constructor field for field.
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryNameCn);
        dest.writeString(this.categoryNameEn);
        dest.writeString(this.categoryNamePy);
        dest.writeInt(this.countryId);
        dest.writeString(this.countryNameCn);
        dest.writeString(this.countryNameEn);
        dest.writeString(this.countryNamePy);
        dest.writeInt(this.jnId);
        dest.writeString(this.nameCn);
        dest.writeString(this.nameEn);
        dest.writeString(this.namePy);
        dest.writeLong(this.updateTime);
        dest.writeString(this.coverUpdateTime);
        dest.writeString(this.downloadFileUrl);
        dest.writeLong(this.downloadFileLength);
        dest.writeString(this.downloadFileCount);
        dest.writeString(this.keyword);
        dest.writeString(this.addtime);
        dest.writeString(this.intro);
        dest.writeList(this.authors);
        dest.writeByte((byte) (this.isNew ? 1 : 0));
        dest.writeString(this.w260h390);
        dest.writeString(this.w140h210);
        dest.writeString(this.w670h420);
        dest.writeString(this.w670h446);

    }

    public JnInfo() {
    }

    protected JnInfo(Parcel in) {
        // Reads in the same order writeToParcel writes; any mismatch would shift every later
        // field, and JnDownloadInfo reads its own fields right after these.
        this.categoryId = in.readInt();
        this.categoryNameCn = in.readString();
        this.categoryNameEn = in.readString();
        this.categoryNamePy = in.readString();
        this.countryId = in.readInt();
        this.countryNameCn = in.readString();
        this.countryNameEn = in.readString();
        this.countryNamePy = in.readString();
        this.jnId = in.readInt();
        this.nameCn = in.readString();
        this.nameEn = in.readString();
        this.namePy = in.readString();
        this.updateTime = in.readLong();
        this.coverUpdateTime = in.readString();
        this.downloadFileUrl = in.readString();
        this.downloadFileLength = in.readLong();
        this.downloadFileCount = in.readString();
        this.keyword = in.readString();
        this.addtime = in.readString();
        this.intro = in.readString();
        // A new list is created first because readList adds elements into an existing list, using
        // JnDetailAuthor's class loader to rebuild each author.
        this.authors = new ArrayList<JnDetailAuthor>();
        in.readList(this.authors, JnDetailAuthor.class.getClassLoader());
        this.isNew = in.readByte() != 0;
        this.w260h390 = in.readString();
        this.w140h210 = in.readString();
        this.w670h420 = in.readString();
        this.w670h446 = in.readString();
    }

    /**
     * Lets Android rebuild a JnInfo from a Parcel through the protected constructor;
     * JnDownloadInfo declares its own CREATOR for its extra fields.
     */
    public static final Creator<JnInfo> CREATOR = new Creator<JnInfo>() {
        public JnInfo createFromParcel(Parcel source) {
            return new JnInfo(source);
        }

        public JnInfo[] newArray(int size) {
            return new JnInfo[size];
        }
    };

    /**
     * Purchase types in the order of the numeric codes 0, 1 and 2 that getPurchaseEnum maps from.
     */
    public enum JN_PURCHASE_TYPE {
        /**
         * 免费
         */
        FREE,
        /**
         * 单章购买
         */
        COMMON,
        /**
         * 整本购买
         */
        WHOLE_BOOK,;
    }

    /**
     * 获取购买枚举
     */
    public JN_PURCHASE_TYPE getPurchaseEnum() {
        int purchaseId = 0;

        /** purchase_type 无法解析时按免费处理 */
        try {
            // Integer.parseInt throws NumberFormatException on null or non-integer text such as
            // "1.0", and the catch swallows it, leaving 0.
            purchaseId = Integer.parseInt(purchase_type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (purchaseId == 0)
            return JN_PURCHASE_TYPE.FREE;
        if (purchaseId == 1)
            return JN_PURCHASE_TYPE.COMMON;
        if (purchaseId == 2)
            return JN_PURCHASE_TYPE.WHOLE_BOOK;
        // Any parsed number other than 0, 1 or 2 also maps to FREE: "3" or "-1" gives FREE, while
        // "2" gives WHOLE_BOOK.
        return JN_PURCHASE_TYPE.FREE;
    }
}
