/*
 * Holds one list of HotVisaEntity objects, read and replaced whole through a plain getter and
 * setter.
 */
package com.torbelio.android.qyerguide.bean.visa;

import java.util.List;

public class HotVisaBean {

    private List<HotVisaEntity> hotvisa;

    public List<HotVisaEntity> getHotvisa() {
        return hotvisa;
    }

    public void setHotvisa(List<HotVisaEntity> hotvisa) {
        this.hotvisa = hotvisa;
    }
}
