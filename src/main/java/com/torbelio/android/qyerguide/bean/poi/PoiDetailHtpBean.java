/*
 * Wraps a single PoiDetailBean under the field name detail and has no logic beyond get and set.
 */
package com.torbelio.android.qyerguide.bean.poi;

public class PoiDetailHtpBean {

    private PoiDetailBean detail;

    public PoiDetailBean getDetail() {
        return detail;
    }

    public void setDetail(PoiDetailBean detail) {
        this.detail = detail;
    }

}
