/*
 * Represents a category node whose children are PageDetail objects of the same type, forming a
 * tree, along with its page list, city, display type and an Abstract. Instances move between
 * Android components through Parcelable. writeToParcel flattens the fields, and the protected
 * Parcel constructor, reached through CREATOR, restores them in the same order, recursing into
 * children via PageDetail.CREATOR.
 */
package com.torbelio.android.qyerguide.bean.page;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 页面详情
 */

public class PageDetail implements Parcelable {
    private int id;
    private String category_name;
    private int parent_id;

    private String city_id;
    private List<PageInfo> pagelist;

    /**
     * Nested nodes of this same type; parceling recurses through each level, so a deep tree
     * produces a proportionally large parcel.
     */
    private List<PageDetail> children;

    private String display_type;

    private Abstract display_abstract;

    public Abstract getDisplay_abstract() {
        return display_abstract;
    }

    public void setDisplay_abstract(Abstract display_abstract) {
        this.display_abstract = display_abstract;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setPagelist(List<PageInfo> pagelist) {
        this.pagelist = pagelist;
    }

    public void setChildren(List<PageDetail> children) {
        this.children = children;
    }

    public int getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public List<PageInfo> getPagelist() {
        return pagelist;
    }

    public List<PageDetail> getChildren() {
        return children;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public PageDetail() {
    }

    @Override
    public int describeContents() {
        // Zero signals that the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor field for field;
        // inserting or reordering a field on one side only shifts every later read.
        dest.writeInt(this.id);
        dest.writeString(this.category_name);
        dest.writeInt(this.parent_id);
        dest.writeString(this.city_id);
        // writeTypedList records a null list as a marker, so createTypedArrayList gives back null
        // rather than an empty list.
        dest.writeTypedList(this.pagelist);
        dest.writeTypedList(this.children);
        dest.writeString(this.display_type);
        dest.writeParcelable(this.display_abstract, flags);
    }

    protected PageDetail(Parcel in) {
        this.id = in.readInt();
        this.category_name = in.readString();
        this.parent_id = in.readInt();
        this.city_id = in.readString();
        this.pagelist = in.createTypedArrayList(PageInfo.CREATOR);
        this.children = in.createTypedArrayList(PageDetail.CREATOR);
        this.display_type = in.readString();
        // Uses Abstract's class loader so the nested parcelable class can be found when
        // unparceling.
        this.display_abstract = in.readParcelable(Abstract.class.getClassLoader());
    }

    public static final Creator<PageDetail> CREATOR = new Creator<PageDetail>() {
        @Override
        public PageDetail createFromParcel(Parcel source) {
            return new PageDetail(source);
        }

        @Override
        public PageDetail[] newArray(int size) {
            return new PageDetail[size];
        }
    };
}
