/*
 * Holds a single VisaPageEntity in page, with no logic beyond get and set.
 */
package com.torbelio.android.qyerguide.bean.visa;

public class VisaPage {

    VisaPageEntity page;

    public VisaPageEntity getPage() {
        return page;
    }

    public void setPage(VisaPageEntity page) {
        this.page = page;
    }
    
}
