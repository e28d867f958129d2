/*
 * Wraps one VisaPage under visa and adds no logic of its own.
 */
package com.torbelio.android.qyerguide.bean.visa;

public class VisaPageJson {

    VisaPage visa;

    public VisaPage getVisa() {
        return visa;
    }

    public void setVisa(VisaPage visa) {
        this.visa = visa;
    }

}
