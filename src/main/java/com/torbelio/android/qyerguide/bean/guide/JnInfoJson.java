/*
 * Maps underscore-style setter names such as category_id, cn_name or download_url onto the
 * camel-case setters of its parent JnInfo. One object can thus be filled from underscore field
 * names and then used as a JnInfo. Several names share a target: setCn_name and setCnname both
 * call setNameCn, and setGuide_pinyin and setPinyin both call setNamePy, so the last call wins.
 * Nested cover URL and file info objects are flattened into single parent fields, and Parcel
 * handling is left to JnInfo.
 */
package com.torbelio.android.qyerguide.bean.guide;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbelio.android.qyerguide.manager.guide.JnInfo;

public class JnInfoJson extends JnInfo {

    public void setCategory_id(int category_id) {
        setCategoryId(category_id);
    }

    public void setCategory_name(String category_name) {
        setCategoryNameCn(category_name);
    }

    public void setCountry_id(int country_id) {
        setCountryId(country_id);
    }

    public void setCountry_name(String country_name) {
        setCountryNameCn(country_name);
    }

    public void setCountry_name_en(String country_name_en) {
        setCountryNameEn(country_name_en);
    }

    public void setCountry_name_py(String country_name_py) {
        setCountryNamePy(country_name_py);
    }

    public void setId(int id) {
        setJnId(id);
    }

    public void setCn_name(String cn_name) {
        setNameCn(cn_name);
    }

    public void setCnname(String cnname) {
        setNameCn(cnname);
    }

    public void setEn_name(String en_name) {
        setNameEn(en_name);
    }

    public void setGuide_pinyin(String guide_pinyin) {
        setNamePy(guide_pinyin);
    }

    public void setPinyin(String pinyin) {
        setNamePy(pinyin);
    }

    /**
     * For example 1500 becomes 1500000.
     */
    public void setUpdatetime(long updatetime) {
        setUpdateTime(updatetime * 1000L);//转为毫秒
    }

    public void setCover_updatetime(String cover_updatetime) {
        setCoverUpdateTime(cover_updatetime);
    }

    public void setDownload_count(String download_count) {
        setDownloadFileCount(download_count);
    }

    public void setDownload_url(String download_url) {
        setDownloadFileUrl(download_url);
    }

    /**
     * A null argument resets all four cover sizes to empty strings, so values from an earlier call
     * are not kept.
     */
    public void setCover_url(JnCoverURL cover_url) {
        if (cover_url == null) {
            setW140h210("");
            setW260h390("");
            setW670h420("");
            setW670h446("");
            return;
        }
        setW140h210(cover_url.getW140h210());
        setW260h390(cover_url.getW260h390());
        setW670h420(cover_url.getW670h420());
        setW670h446(cover_url.getW670h446());

    }

    /**
     * A null argument resets the download URL to empty and the length to 0. Otherwise both come
     * from the nested object, overwriting any URL set earlier through setDownload_url.
     */
    public void setFile_info(JnInfoJsonMobile file_info) {
        if (file_info == null) {
            setDownloadFileUrl("");
            setDownloadFileLength(0);
            return;
        }
        setDownloadFileUrl(file_info.getUrl());
        setDownloadFileLength(file_info.getSize());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Required by Parcelable; rebuilds instances through the protected Parcel constructor, which
     * hands everything to JnInfo, so reading follows JnInfo's write order.
     */
    public static final Parcelable.Creator<JnInfoJson> CREATOR = new Parcelable.Creator<JnInfoJson>() {
        public JnInfoJson createFromParcel(Parcel source) {
            return new JnInfoJson(source);
        }

        public JnInfoJson[] newArray(int size) {
            return new JnInfoJson[size];
        }
    };

    protected JnInfoJson(Parcel in) {
        super(in);
    }

    public JnInfoJson() {
        super();
    }

}
