/*
 * Wraps a list of PoiMapBean under the field name poi. The list is stored and returned as the same
 * reference, without copying.
 */
package com.torbelio.android.qyerguide.bean.poi;

import java.util.List;

public class PoiMapHtpBean {

    private List<PoiMapBean> poi;

    public List<PoiMapBean> getPoi() {
        return poi;
    }

    public void setPoi(List<PoiMapBean> poi) {
        this.poi = poi;
    }
}
